/*
 * nextStep runs on every resume, checks the keyboard state afresh and picks one step.
 * settingsShown and pickerShown let each system screen open at most once and survive recreation
 * through the saved state. Coming back with a step still undone therefore finishes the activity
 * instead of reopening that screen.
 */
package com.android.inputmethod.latin.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import keyboard.KeyboardUtils

/**
 * Walks the user through keyboard setup with the system's own screens: the input-method settings to enable
 * the keyboard, then the input-method picker to select it. Ends with RESULT_OK once both are done; a step the
 * user leaves undone ends it with RESULT_CANCELED.
 */
class SetupKeyboardActivity : Activity() {

    companion object {
        fun newIntent(context: Context, bundle: Bundle): Intent =
            Intent(context, SetupKeyboardActivity::class.java).putExtra("extra_bundle", bundle)

        fun createIntent(context: Context, bundle: Bundle) = newIntent(context, bundle)
    }

    private var settingsShown = false
    private var pickerShown = false
    private var pickerOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingsShown = savedInstanceState?.getBoolean("settings_shown") ?: false
        pickerShown = savedInstanceState?.getBoolean("picker_shown") ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("settings_shown", settingsShown)
        outState.putBoolean("picker_shown", pickerShown)
    }

    override fun onResume() {
        super.onResume()
        nextStep()
    }

    /** The picker is a window over this screen: it takes the focus, which comes back when it closes. */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!pickerShown) return
        // The activity stays resumed while the picker is up, so onResume never sees it close.
        // Losing focus and then getting it back marks the close: focus lost sets pickerOpen, and
        // focus back runs nextStep to check whether setup is done.
        if (!hasFocus) pickerOpen = true else if (pickerOpen) nextStep()
    }

    private fun nextStep() {
        when {
            !KeyboardUtils.isSetupRequired(this) -> {
                setResult(RESULT_OK)
                finish()
            }
            !KeyboardUtils.isKeyboardEnabled(this) -> {
                // Settings were already opened, and the user came back with the keyboard still
                // disabled.
                if (settingsShown) {
                    finish()
                } else {
                    settingsShown = true
                    startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
                }
            }
            // The picker already had its turn and setup is still required, so stop without
            // RESULT_OK.
            pickerShown -> finish()
            else -> {
                pickerShown = true
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
            }
        }
    }
}
