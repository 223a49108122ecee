/*
 * Drives the theme content page against a local content server. One test shows the "sky" theme,
 * downloads it through the service and applies it. The other follows the designer link to a second
 * theme. Before each test the server is started and the locally known themes are refreshed, and
 * the server is stopped afterwards, so every test begins from the same state.
 */
package theme

import android.content.Intent
import android.view.View
import com.bralerix.ui.theme.detail.ThemeContentActivity
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import com.ikeyboard.theme.aesthetic.clouds.R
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
import testsupport.ContentServer
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class ThemeContentActivityTest {

    @Before
    fun setUp() {
        ContentServer.start()
        // Refreshing here makes the applier forget themes that an earlier test left downloaded, so
        // "sky" starts out undownloaded.
        ThemeApplier.Holder.instance.refreshLocalThemes()
    }

    @After
    fun tearDown() = ContentServer.stop()

    private fun open(key: String): ThemeContentActivity {
        // The page reads the theme to show from the "key" extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), ThemeContentActivity::class.java).putExtra("key", key)
        // setup() takes the activity through create, start and resume, so its views are bound
        // before the test touches them.
        return Robolectric.buildActivity(ThemeContentActivity::class.java, intent).setup().get()
    }

    @Test
    fun bindsThemeThenDownloadsAndApplies() {
        val activity = open("sky")
        val binding = activity.binding
        // The theme details load in the background, so the download button only becomes visible
        // once they have arrived.
        waitUntil { binding.tvThemeDownload.visibility == View.VISIBLE }
        assertEquals("Designed by Nova Studio", binding.designerName.text.toString())
        assertEquals(View.GONE, binding.designMark.visibility)
        assertEquals(View.VISIBLE, binding.downloadSize.visibility)
        // The expected text is built the same way the page builds it: a byte count divided by
        // 1048576 gives megabytes for the size format string.
        assertEquals(activity.getString(R.string.theme_download_size, 177 / 1048576f), binding.downloadSize.text.toString())

        binding.tvThemeDownload.performClick()
        // The progress row shows as soon as the button is tapped, before any bytes have been
        // fetched.
        assertEquals(View.VISIBLE, binding.progressLayout.visibility)
        // Nothing downloads until the test runs the service that the tap started.
        runStartedDownload()
        waitUntil { binding.tvThemeApply.visibility == View.VISIBLE }
        assertEquals("100%", binding.tvThemeProgress.text.toString())

        binding.tvThemeApply.performClick()
        // Applying opens the tryout keyboard with the theme's package name and closes this page,
        // as the next assertions check.
        val tryout = shadowOf(activity).nextStartedActivity
        assertEquals(TryoutKeyboardActivity::class.java.name, tryout.component!!.className)
        assertEquals("theme.catalog.sky", tryout.getStringExtra("key_package_name"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun designerTapOpensAnotherThemeOfTheSameDesigner() {
        val activity = open("sky")
        waitUntil { activity.binding.tvThemeDownload.visibility == View.VISIBLE }
        activity.binding.designerName.performClick()
        // The designer's other themes are fetched in the background, so the next activity only
        // starts after that fetch returns.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity.getSerializableExtra("key_theme")
        // The started page receives a whole Theme object in "key_theme", not just a key.
        assertEquals("night", (next as com.kika.kikaguide.moduleBussiness.theme.model.Theme).key)
    }
}
