package wall

import android.app.WallpaperManager
import android.os.Looper
import android.view.View
import app.unlock.UnlockSheetFragment
import app.wallpaper.preview.WallpaperPreviewFragment
import app.wallpaper.WallpaperStore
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
import org.robolectric.shadows.ShadowToast
import testsupport.ContentServer
import theme.waitUntil
import wi.PreviewBinding

@RunWith(RobolectricTestRunner::class)
class WallpaperPreviewTest {

    @Before
    fun setUp() {
        ContentServer.start()
    }

    @After
    fun tearDown() = ContentServer.stop()

    private val WallpaperDetailNewActivity.preview: PreviewBinding
        get() = (supportFragmentManager.findFragmentById(android.R.id.content) as WallpaperPreviewFragment).binding

    private fun lockBitmap(activity: WallpaperDetailNewActivity, which: Int) =
        shadowOf(WallpaperManager.getInstance(activity)).getBitmap(which)

    @Test
    fun setAsLockScreenReachesTheResultPage() {
        val activity = openPreview("nature", 1)
        waitUntil { activity.preview.ivSetup.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.preview.ivUnlock.visibility)

        activity.preview.ivSetup.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("set_as") as SetAsDialogFragment
        dialog.binding!!.tvLock.performClick()

        waitUntil { activity.isFinishing }
        assertEquals(WallpaperResultActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNotNull(lockBitmap(activity, WallpaperManager.FLAG_LOCK))
        assertNull(lockBitmap(activity, WallpaperManager.FLAG_SYSTEM))
        assertTrue(WallpaperStore.contains("blue_sky"))
    }

    @Test
    fun lockedWallpaperStaysLockedWhenNoAdFills() {
        val activity = openPreview("nature", 2)
        waitUntil { activity.preview.ivUnlock.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.preview.ivSetup.visibility)

        activity.preview.ivUnlock.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("unlock") as UnlockSheetFragment
        sheet.binding.btnUnlockAd.performClick()

        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.reward_ad_not_ready) }
        assertEquals(View.VISIBLE, activity.preview.ivUnlock.visibility)
        assertEquals(View.GONE, sheet.binding.btnApply.visibility)
        assertNull(lockBitmap(activity, WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun rewardedUnlockDownloadsAndSetsTheWallpaper() {
        val activity = openPreview("nature", 2)
        waitUntil { activity.preview.ivUnlock.visibility == View.VISIBLE }
        activity.preview.ivUnlock.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("unlock") as UnlockSheetFragment

        // The ad network's part, which the no-fill stand-in never plays: the video closed after its reward.
        sheet.downloadListener.onDownloadComplete("wallpaper_unlock")

        waitUntil { sheet.binding.btnApply.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.download_success_tip), sheet.binding.tvUnlockTitle.text.toString())
        assertEquals(100, sheet.binding.progressBarDownload.progressBar.progress)
        waitUntil { lockBitmap(activity, WallpaperManager.FLAG_SYSTEM) != null }
        assertNotNull(lockBitmap(activity, WallpaperManager.FLAG_LOCK))
        assertTrue(WallpaperStore.contains("rose"))
        assertEquals(View.VISIBLE, activity.preview.ivSetup.visibility)
        assertEquals(View.GONE, activity.preview.ivUnlock.visibility)
    }
}
