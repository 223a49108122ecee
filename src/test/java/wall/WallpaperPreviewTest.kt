/*
 * Tests the wallpaper preview page with the SystemWallpapers shadow recording what gets set. It
 * covers setting a free wallpaper on the lock screen, a locked wallpaper whose rewarded ad never
 * fills, a reward that downloads the wallpaper and sets it on both screens, and leaving the page
 * right after its content appears. Dialogs and sheets are found by tag after the main looper has
 * run, and the preview fragment's binding is read afresh every time it is needed.
 */
package wall

import android.app.WallpaperManager.FLAG_LOCK
import android.app.WallpaperManager.FLAG_SYSTEM
import android.os.Looper
import android.view.View
import app.unlock.UnlockSheetFragment
import app.wallpaper.WallpaperStore
import app.wallpaper.preview.WallpaperPreviewFragment
import com.bralerix.ui.result.WallpaperResultActivity
import com.bralerix.ui.wallpaper.detail.WallpaperDetailNewActivity
import com.ikeyboard.theme.aesthetic.clouds.R
import dn.SetAsDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import testsupport.ContentServer
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SystemWallpapers::class])
class WallpaperPreviewTest {

    @Before
    fun setUp() {
        // Clears the shared map so that each test only sees the wallpapers it set itself.
        SystemWallpapers.set.clear()
        ContentServer.start()
    }

    @After
    fun tearDown() = ContentServer.stop()

    /**
     * Reads the binding from the fragment currently in the content container, so it still works
     * after that fragment's view has been rebuilt.
     */
    private val WallpaperDetailNewActivity.preview
        get() = (supportFragmentManager.findFragmentById(android.R.id.content) as WallpaperPreviewFragment).binding

    private fun WallpaperDetailNewActivity.open(tag: String): Any? {
        // Sheets and dialogs are shown through fragment transactions that run on the main looper,
        // so it is idled before the tag is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentByTag(tag)
    }

    /** The locked "Rose Garden": its unlock button opens the unlock sheet. */
    private fun openUnlockSheet(): Pair<WallpaperDetailNewActivity, UnlockSheetFragment> {
        // Opens the "nature" category at index 2.
        val activity = openPreview("nature", 2)
        waitUntil { activity.preview.ivUnlock.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.preview.ivSetup.visibility)
        activity.preview.ivUnlock.performClick()
        return activity to activity.open("unlock") as UnlockSheetFragment
    }

    @Test
    fun setAsLockScreenReachesTheResultPage() {
        val activity = openPreview("nature", 0)
        // The preview is ready once the setup button shows and the placeholder image has been
        // cleared.
        waitUntil { activity.preview.ivSetup.visibility == View.VISIBLE && activity.preview.ivPreview.drawable == null }
        assertTrue(activity.preview.wallpaperLayout.contentView!!.scaleX > 0f)
        activity.preview.ivSetup.performClick()
        (activity.open("set_as") as SetAsDialogFragment).binding!!.tvLock.performClick()

        waitUntil { activity.isFinishing }
        assertEquals(WallpaperResultActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Only the lock flag was written, and the wallpaper was saved to the store as "classic".
        assertNotNull(SystemWallpapers.set[FLAG_LOCK])
        assertNull(SystemWallpapers.set[FLAG_SYSTEM])
        assertTrue(WallpaperStore.contains("classic"))
    }

    @Test
    fun lockedWallpaperStaysLockedWhenNoAdFills() {
        val (activity, sheet) = openUnlockSheet()
        sheet.binding.btnUnlockAd.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.reward_ad_not_ready) }
        assertEquals(View.VISIBLE, activity.preview.ivUnlock.visibility)
        assertEquals(View.GONE, sheet.binding.btnApply.visibility)
        // No reward was earned, so the wallpaper stays locked, no apply button shows, and nothing
        // was set.
        assertTrue(SystemWallpapers.set.isEmpty())
    }

    @Test
    fun rewardedUnlockDownloadsAndSetsTheWallpaper() {
        val (activity, sheet) = openUnlockSheet()
        // The ad network's part, which the no-fill stand-in never plays: the video closed after its reward.
        sheet.downloadListener.onDownloadComplete("wallpaper_unlock")

        waitUntil { sheet.binding.btnApply.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.download_success_tip), sheet.binding.tvUnlockTitle.text.toString())
        assertEquals(100, sheet.binding.progressBarDownload.progressBar.progress)
        // Two entries means the wallpaper was set on both the home screen and the lock screen.
        waitUntil { SystemWallpapers.set.size == 2 }
        assertTrue(WallpaperStore.contains("rose"))
        // The preview page also switches from the unlock button to the setup button.
        assertEquals(View.VISIBLE, activity.preview.ivSetup.visibility)
        assertEquals(View.GONE, activity.preview.ivUnlock.visibility)

        // A page whose view is made again does not act on the unlock once more.
        SystemWallpapers.set.clear()
        val fragments = activity.supportFragmentManager
        val page = fragments.findFragmentById(android.R.id.content)!!
        // Detaching and then attaching again destroys and recreates the fragment's view, which is
        // what a rebuilt page goes through.
        fragments.beginTransaction().detach(page).commitNow()
        fragments.beginTransaction().attach(page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The real sleep gives background work time to run; the looper is idled on both sides of
        // it so callbacks posted either way get delivered.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SystemWallpapers.set.isEmpty())
    }

    @Test
    fun leavingRightAfterTheContentShowsIsSafe() {
        val activity = openPreview("nature", 0)
        assertNotNull(activity.preview.wallpaperLayout.contentView)
        val fragments = activity.supportFragmentManager
        fragments.beginTransaction().remove(fragments.findFragmentById(android.R.id.content)!!).commitNow()
        // Advancing one second lets delayed work run after the fragment is gone. The test passes
        // as long as nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
