/*
 * Ties the theme editor's preview together: the DiyKeyboardView, several preview panels wrapped as
 * Part, and a floating button that toggles the keyboard. attachEffects builds the blur, opacity
 * and hide-keyboard controllers on an effects panel, all reporting to the shared
 * ThemeEffectListener. Every visibility change goes through setKeyboardShown, which keeps the hide
 * button in step and notifies onKeyboardShown.
 */
package customtheme.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.ikeyboard.theme.aesthetic.clouds.R

class PreviewHolder(
    root: ViewGroup,
    private val fab: View,
    private val listener: ThemeEffectListener,
    private val onKeyboardShown: (Boolean) -> Unit
) {
    class Part(val root: View) {
        fun hide() {
            root.visibility = View.GONE
        }

        /**
         * Collapsing only hides the part; there is no separate collapsed state.
         */
        fun collapse() = hide()
    }

    val keyboard: DiyKeyboardView = root.findViewById(R.id.keyboardView)
    val touchLight = Part(root.findViewById(R.id.touchLight))
    val toolbar = Part(root.findViewById(R.id.previewToolbar))
    val previewCategory = Part(root.findViewById(R.id.previewCategory))
    val leftToolBar = Part(root.findViewById(R.id.leftToolBar))
    val toolbarExpandLayout = Part(root.findViewById(R.id.toolbarExpandLayout))

    /**
     * These return the keyboard's own lists, so a change made through either one affects the same
     * list.
     */
    val keys get() = keyboard.keys
    val functionKeys get() = keyboard.functionKeys
    val leftKeys get() = keyboard.leftKeys
    val rightKeys get() = keyboard.rightKeys
    val bottomKeys get() = keyboard.bottomKeys
    val space get() = keyboard.space

    private var hideKeyboardButton: HideKeyboardButtonController? = null

    init {
        fab.setOnClickListener { setKeyboardShown(!keyboard.isVisible) }
    }

    fun setKeyboardShown(shown: Boolean) {
        keyboard.isVisible = shown
        // Before attachEffects the controller is null, so only the keyboard and the callback
        // change.
        hideKeyboardButton?.let { if (shown) it.itemView.visibility = View.VISIBLE else it.hideView() }
        onKeyboardShown(shown)
    }

    fun attachEffects(panel: View): OpacitySeekBarController {
        val blur = BlurSeekBarController(panel.findViewById(R.id.effect_blur), listener)
        blur.seekBar.setOnSeekBarChangeListener(blur)
        val opacity = OpacitySeekBarController(panel.findViewById(R.id.effect_opacity), listener)
        opacity.seekBar.setOnSeekBarChangeListener(opacity)
        // Starts at full opacity, 255. The listener set just above may already receive this
        // change.
        opacity.seekBar.progress = 255
        hideKeyboardButton = HideKeyboardButtonController(panel.findViewById(R.id.effect_hide_keyboard), listener)
        // Re-applies the current state so the new hide-keyboard button matches it at once.
        setKeyboardShown(keyboard.isVisible)
        return opacity
    }

    /**
     * Every method has an empty default, so implementers override only what they need.
     */
    interface ThemeEffectListener {
        fun onPreviewSoundChanged(soundLevel: Int) {}
        fun onPreviewReset() {}
        fun onPreviewAlphaChanged(alpha: Float, isContainerDuck: Boolean) {}
        fun onPreviewBlurChanged(numberRadius: Int) {}
        fun hideKeyboard() {}
        fun onBlurChanged(level: Float, isFinal: Boolean) {}
        fun onOpacityChanged(opacity: Int) {}
    }
}
