/*
 * Robolectric tests of the keyboard setup flow, driven entirely by the input-method values in
 * secure settings. The activity reads those values again at each step: whether the app's input
 * method is listed as enabled, and whether it is the default. The tests play the user's part by
 * rewriting the values and then replaying the lifecycle or focus callbacks at which the activity
 * checks them again. They also check KeyboardUtils' enabled and setup tests directly against the
 * same values.
 */
package foundation

import android.app.Activity
import android.provider.Settings
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import extras.SourceBundles
import keyboard.KeyboardUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KeyboardSetupTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The app's own input-method id, in the "package/class" form that the enabled list and the
     * default entry both use.
     */
    private val ownIme = "${app.packageName}/.Keyboard"

    /**
     * Writes to Robolectric's settings store, which is reset between tests, so every test starts
     * from unset values.
     */
    private fun secure(name: String, value: String) = Settings.Secure.putString(app.contentResolver, name, value)

    /**
     * setup() takes the activity through create, start and resume, so the first check runs before
     * the controller is returned.
     */
    private fun launch() = Robolectric.buildActivity(
        SetupKeyboardActivity::class.java,
        SetupKeyboardActivity.newIntent(app, SourceBundles.create("keyboard", "keyboard"))
    ).setup()

    @Test
    fun setupEnablesThenSelectsTheKeyboardAndReportsDone() {
        secure(Settings.Secure.ENABLED_INPUT_METHODS, "other.ime/.Ime")
        secure(Settings.Secure.DEFAULT_INPUT_METHOD, "other.ime/.Ime")
        val controller = launch()
        val activity = controller.get()
        // With the app's input method not enabled, the first step sends the user to the system
        // input-method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // the user enables the keyboard in the system settings and comes back: the picker opens
        secure(Settings.Secure.ENABLED_INPUT_METHODS, "other.ime/.Ime:$ownIme")
        // A pause followed by a resume is how the activity notices the user coming back from
        // settings, and it checks the enabled list again at that point.
        controller.pause().resume()
        assertFalse(activity.isFinishing)

        // the user picks it: the picker closes and focus returns
        secure(Settings.Secure.DEFAULT_INPUT_METHOD, ownIme)
        // Losing and then regaining window focus stands for the picker dialog closing, which is
        // when the default input method is checked again.
        controller.windowFocusChanged(false).windowFocusChanged(true)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertFalse(KeyboardUtils.needsSetup(app))
    }

    @Test
    fun leavingTheSettingsWithoutEnablingCancels() {
        // An empty enabled list means the user came back without enabling anything.
        secure(Settings.Secure.ENABLED_INPUT_METHODS, "")
        val controller = launch()
        controller.pause().resume()
        assertTrue(controller.get().isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).resultCode)
    }

    @Test
    fun setupIsNeededUntilOwnKeyboardIsBothEnabledAndSelected() {
        // enabled with subtypes, another keyboard selected
        secure(Settings.Secure.ENABLED_INPUT_METHODS, "other.ime/.Ime:$ownIme;12;34")
        // The enabled list is colon-separated, and each entry may carry ";"-separated subtypes
        // after the id, so the own id has to be matched with its suffix taken off.
        secure(Settings.Secure.DEFAULT_INPUT_METHOD, "other.ime/.Ime")
        assertTrue(KeyboardUtils.isKeyboardEnabled(app))
        assertTrue(KeyboardUtils.isSetupRequired(app))
        // a keyboard of a package merely starting with this one's name is not this one
        secure(Settings.Secure.DEFAULT_INPUT_METHOD, "${app.packageName}.other/.Ime")
        // A plain prefix match would accept this id, so this case proves the whole id is compared.
        assertTrue(KeyboardUtils.isSetupRequired(app))
        secure(Settings.Secure.DEFAULT_INPUT_METHOD, ownIme)
        assertFalse(KeyboardUtils.isSetupRequired(app))
    }
}
