/*
 * Checks the tryout keyboard page in two states: before and after the app's keyboard has been
 * enabled and selected in the system settings. Setup is simulated by writing the secure
 * input-method settings, and the page is opened again afterwards because it reads them when it is
 * created. One test checks that the DIY card appears only after setup and opens the theme maker.
 * The other drives the page's private keyboard layout listener directly to trigger the rate
 * prompt.
 */
package theme

import android.provider.Settings
import android.view.View
import com.bralerix.data.model.keyboard.TryoutDiyKeyboard
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import keyboardlayout.KeyboardLayoutListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tryout.TryoutAdapter

@RunWith(RobolectricTestRunner::class)
class TryoutKeyboardActivityTest {

    /**
     * A getter, so every use reads the current Robolectric application rather than an instance
     * captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The user enables and selects this app's keyboard in the system settings. */
    private fun setUpKeyboard() {
        // The id has the "package/class" form used by the input method settings, with the class
        // given relative to the package.
        val id = app.packageName + "/.Keyboard"
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS, id)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, id)
    }

    private fun open(): TryoutKeyboardActivity {
        // Opens the page in its DIY form for the "sky" package. The remaining arguments are passed
        // exactly as shown.
        val intent = TryoutKeyboardActivity.createDiyIntent(app, "theme.catalog.sky", "", null)
        return Robolectric.buildActivity(TryoutKeyboardActivity::class.java, intent).setup().get()
    }

    private fun items(activity: TryoutKeyboardActivity) = (activity.binding.recyclerList.adapter as TryoutAdapter).items

    @Test
    fun diyCardShowsOnlyAfterSetupAndOpensTheThemeMaker() {
        val before = open()
        // Without setup the list holds only one item, and the activate prompt is shown instead of
        // the DIY card.
        assertEquals(1, items(before).size)
        assertEquals(View.VISIBLE, before.binding.tvActivate.visibility)
        // The keyboard container is prepared even when the keyboard has not been set up.
        assertTrue(before.binding.keyboardContainer.isPrepared)

        setUpKeyboard()
        val activity = open()
        val list = items(activity)
        assertEquals(2, list.size)
        // After setup the DIY card is the second item in the list.
        assertTrue(list[1] is TryoutDiyKeyboard)
        assertEquals(View.GONE, activity.binding.flPreview.visibility)

        val recycler = activity.binding.recyclerList
        // RecyclerView creates view holders only during layout, so measuring and laying it out at
        // 1000 by 1000 is what makes position 1 available to click.
        val exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        recycler.measure(exactly, exactly)
        recycler.layout(0, 0, 1000, 1000)
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.quaberia.diy.theme.create.CreateThemeActivity", next.component!!.className)
        // Opening the theme maker also finishes the tryout page.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun ratePromptShowsOnTheSecondKeyboardHide() {
        setUpKeyboard()
        val activity = open()
        // layoutListener is private, so reflection reads it. single() fails if anything other than
        // exactly one listener is registered.
        val field = TryoutKeyboardActivity::class.java.getDeclaredField("layoutListener").apply { isAccessible = true }
        val listener = (field.get(activity) as KeyboardLayoutListener).listeners.single()

        // No rate dialog appears on the first hide; it appears on the second.
        listener.onKeyboardHidden()
        assertNull(ShadowDialog.getLatestDialog())
        listener.onKeyboardHidden()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        listener.onKeyboardHidden()
        // After three hides the stored completion count reads 2.
        assertEquals(2, preference.PreferenceHelper.getPreferences(activity).getInt("setup_keyboard_complete_count", 0))
    }
}
