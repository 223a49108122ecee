/*
 * Exercises the second style of theme detail page against the local content server, covering three
 * paths: downloading and applying a free theme, trying to unlock a locked theme when no rewarded
 * ad fills, and a download that fails because the server has gone away. Each test opens the page
 * with an Item carrying only a key, waits for the background load, then taps the single action
 * button and checks how its text and the status views change. Applying hands the theme's package
 * name to the tryout keyboard.
 */
package theme

import android.os.Looper
import android.view.View
import com.bralerix.model.app.Item
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.ui.themes.detail.ThemeDetailNavigator
import com.bralerix.ui.themes.detail.style2.ThemeDetailStyle2Activity
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import download.DownloadDialog
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.ContentServer
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class ThemeDetailStyle2ActivityTest {

    @Before
    fun setUp() {
        ContentServer.start()
        ThemeApplier.Holder.instance.refreshLocalThemes()
    }

    @After
    fun tearDown() = ContentServer.stop()

    private fun open(key: String): ThemeDetailStyle2Activity {
        // Only the key is set; the page fetches everything else about the theme from the server.
        val item = Item().apply { this.key = key }
        // The intent is built by the same navigator the app uses, so the test opens the page with
        // the extras the page expects.
        val intent = ThemeDetailNavigator.buildIntent(RuntimeEnvironment.getApplication(), item, 7)
        return Robolectric.buildActivity(ThemeDetailStyle2Activity::class.java, intent).setup().get()
    }

    @Test
    fun loadsThemeAndRelatedThemesThenDownloadsAndApplies() {
        val activity = open("sky")
        val binding = activity.binding
        // The related list fills last, so once it has items the theme's own fields have been bound
        // too.
        waitUntil { binding.recyclerList.adapter!!.itemCount > 0 }
        assertEquals("Sky Blue", binding.tvName.text.toString())
        // the other themes of its category: night, rain, star
        assertEquals(3, binding.recyclerList.adapter!!.itemCount)
        // The same button first offers a download and later offers to apply the theme, depending
        // on its state.
        assertEquals(activity.getString(R.string.download), binding.tvAction.text.toString())

        binding.tvAction.performClick()
        runStartedDownload()
        // The button's text switching to the apply title is the signal that the download has
        // finished.
        waitUntil { binding.tvAction.text.toString() == activity.getString(R.string.action_apply_title) }
        assertEquals(100, binding.pbDownloadPercent.progress)
        assertEquals("100%", binding.tvDownloadPercent.text.toString())
        assertEquals(activity.getString(R.string.download_theme_success_text), binding.tvThemeStatus.text.toString())
        // After the download the applier can find the theme by its package name.
        assertTrue(ThemeApplier.Holder.instance.findDownloadedTheme("theme.catalog.sky") != null)

        // Moves fake time forward one second so that delayed main-thread work queued by the
        // finished download runs before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        binding.tvAction.performClick()
        val tryout = shadowOf(activity).nextStartedActivity
        assertEquals(TryoutKeyboardActivity::class.java.name, tryout.component!!.className)
        assertEquals("theme.catalog.sky", tryout.getStringExtra("key_package_name"))
        // Opening the tryout page with that intent shows the theme's display name in its toolbar,
        // so the package name is enough to find the theme.
        assertEquals("Sky Blue", Robolectric.buildActivity(TryoutKeyboardActivity::class.java, tryout).setup().get().binding.toolBar.themeName)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unlockWithoutAdResetsAfterTimeout() {
        // "night" is a locked theme, so the page offers an unlock instead of a download.
        val activity = open("night")
        val binding = activity.binding
        waitUntil { binding.btnUnlock.visibility == View.VISIBLE && binding.flUnlock.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.unlock_keyboard_theme_hint_text), binding.tvThemeStatus.text.toString())

        binding.btnUnlock.performClick()
        // The dialog is added through a fragment transaction, which only runs once the main looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("DownloadDialog") as DownloadDialog
        // The unlock inside the dialog starts waiting for a rewarded ad: the loading bar shows and
        // the page's unlock button hides.
        dialog.binding!!.btnUnlock.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, binding.loadingBar.visibility)
        assertEquals(View.GONE, binding.btnUnlock.visibility)

        // no ad fills: the reward wait times out and the unlock can be tried again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(View.GONE, binding.loadingBar.visibility)
        assertEquals(View.VISIBLE, binding.btnUnlock.visibility)
        assertTrue(dialog.binding!!.btnUnlock.isEnabled)
        // A second tap must still open the dialog. The count below checks that a DownloadDialog is
        // not stacked on top of another one.
        binding.btnUnlock.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is DownloadDialog })
        // No reward was earned, so the locked theme was never downloaded.
        assertTrue(ThemeApplier.Holder.instance.findDownloadedTheme("theme.catalog.night") == null)
    }

    @Test
    fun failedDownloadTellsTheUserAndOffersTheDownloadAgain() {
        val activity = open("candy")
        val binding = activity.binding
        // Waiting for the name makes sure the theme has loaded before the download is requested.
        waitUntil { binding.tvName.text.toString() == "Candy Pink" }
        binding.tvAction.performClick()
        // The server is stopped after the tap but before the service runs, so the service's fetch
        // fails.
        ContentServer.stop()
        runStartedDownload()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.download_failed) }
        // After the failure the button returns to its download state, so the user can try again.
        assertEquals(View.VISIBLE, binding.tvAction.visibility)
        assertEquals(activity.getString(R.string.download), binding.tvAction.text.toString())
    }
}
