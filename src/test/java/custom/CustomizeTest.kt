/*
 * Robolectric tests that drive the customize screens against a local ContentServer, started before
 * and stopped after each test. They cover the main tab's lists and the detail pages those lists
 * open, sticker and kaomoji download, apply and locked-unlock flows, GIF and emoticon content, the
 * network error state and cool fonts. The helpers poll the main looper until visible text appears,
 * click the parent of a matching label, and read the next started intent from the shadow activity.
 * Keyboard setup is simulated by writing an input method of this package into secure settings.
 */
package custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.lanberen.ZalleRioActivity
import app.network.error.WallpaperPagerAdapter
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.emoticon.ui.activity.EmoticonContentActivity
import com.bralerix.ui.Sticker2ContentActivity
import com.bralerix.ui.detail.StickerDetailActivity
import com.bralerix.ui.kaomoji.detail.KaomojiDetailActivity
import com.bralerix.ui.main.MainActivity
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import com.bralerix.zallerio.model.ZalleRioResouce
import com.ikeyboard.theme.aesthetic.clouds.R
import databinding.MainActivityBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sticker.ResItem
import testsupport.ContentServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CustomizeTest {
    /**
     * A getter, so each access reads the application of the current test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        ContentServer.start()
    }

    @After
    fun stopServer() = ContentServer.stop()

    /**
     * Advances the main looper by 20 ms of virtual time and sleeps 10 ms of real time per round,
     * so work running off the main thread can finish. It fails after 5 real seconds, and the final
     * idle runs whatever that work posted back.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun setUpKeyboard() {
        // The same component string goes into both the enabled list and the default, and the tests
        // treat that as the keyboard being set up.
        val ime = context.packageName + "/.Ime"
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS, ime)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime)
    }

    /**
     * Depth-first search, in child index order, for the first TextView whose text equals the
     * argument exactly and that is shown. Hidden labels never match.
     */
    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    private fun Activity.waitFor(text: String): View {
        // Returns only once a matching view exists, so the lookup below repeats a search that has
        // just succeeded.
        idleUntil { window.decorView.find(text) != null }
        return window.decorView.find(text)!!
    }

    /**
     * Clicks the label's parent, not the label itself. It then takes the next started intent off
     * the shadow's queue, which is null if the click started nothing.
     */
    private fun Activity.open(text: String): Intent {
        (waitFor(text).parent as View).performClick()
        return shadowOf(this).nextStartedActivity
    }

    /**
     * setup() moves the activity through create, start and resume and makes it visible before
     * returning it.
     */
    private inline fun <reified A : Activity> start(intent: Intent) = Robolectric.buildActivity(A::class.java, intent).setup().get()

    /**
     * A non-null extra is added as a boolean flag set to true. The tests pass names such as
     * "TEXTART" or "SOUNDS" to open main on the matching list.
     */
    private fun main(extra: String? = null) =
        start<MainActivity>(MainActivity.createIntent(context).apply { extra?.let { putExtra(it, true) } })

    @Test
    fun customizeTabListsEachKindAndOpensItsDetailPages() {
        val main = main()
        (main.binding as MainActivityBinding).themeIV.performClick()
        assertEquals(Sticker2ContentActivity::class.java.name, main.open("Party GIFs").component?.className)
        val pack = main.open("Cute Cats")
        assertEquals(StickerDetailActivity::class.java.name, pack.component?.className)
        // The detail page receives the pack as a ResItem parcelable under extra_sticker_res, keyed
        // by the pack key.
        assertEquals("cute_cats", pack.getParcelableExtra<ResItem>("extra_sticker_res")?.key)

        val textArt = main("TEXTART").open("Cat Art")
        assertEquals(KaomojiDetailActivity::class.java.name, textArt.component?.className)
        assertEquals(2, textArt.getIntExtra("res_type", 0))
        assertEquals(EmoticonContentActivity::class.java.name, main("EMOTICONS").open("Classic").component?.className)
        // The sound list only has to show its "Typewriter" entry; nothing is opened from it.
        main("SOUNDS").waitFor("Typewriter")
    }

    private fun stickerDetail(key: String) =
        start<StickerDetailActivity>(StickerDetailActivity.createIntent(context, ResItem(key), "customize"))

    @Test
    fun stickerPackAsksForSetupThenDownloadsAndApplies() {
        val page = stickerDetail("cute_cats")
        page.waitFor("Cute Cats")
        // The server's cute_cats pack has three entries, which the detail list must show.
        assertEquals(3, page.binding.rvList.adapter?.itemCount)
        page.binding.tvDownload.performClick()
        // Without keyboard setup, download redirects to SetupKeyboardActivity and the download
        // button stays visible.
        assertEquals(SetupKeyboardActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        assertTrue(page.binding.tvDownload.isShown)

        setUpKeyboard()
        // Each nextStartedActivity read consumes that intent, so the chooser from share and the
        // later tryout intent are checked separately.
        page.binding.ivShare.performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).nextStartedActivity.action)
        page.binding.tvDownload.performClick()
        idleUntil { page.binding.tvApply.isShown }
        // A finished download leaves the pack under filesDir/stickers/<key>.
        assertTrue(File(context.filesDir, "stickers/cute_cats").exists())
        page.binding.tvApply.performClick()
        val tryout = shadowOf(page).nextStartedActivity
        assertEquals(TryoutKeyboardActivity::class.java.name, tryout.component?.className)
        // Applying opens the tryout with type 11 and the sticker key, and finishes the detail
        // page.
        assertEquals(11, tryout.getIntExtra("key_tryout_type", 0))
        assertEquals("cute_cats", tryout.getStringExtra("extra_sticker_key"))
        assertTrue(page.isFinishing)
    }

    @Test
    fun failedStickerDownloadIsReportedInItsDialog() {
        setUpKeyboard()
        val page = stickerDetail("cute_cats")
        page.waitFor("Cute Cats")
        // The server stops only after the page has loaded, so just the download request fails, and
        // the download button comes back.
        ContentServer.stop()
        page.binding.tvDownload.performClick()
        idleUntil { page.binding.tvDownload.isShown }
        // The failure is shown in the dialog tagged DownloadDialog, whose title takes the
        // failed-download string.
        val dialog = page.supportFragmentManager.findFragmentByTag("DownloadDialog") as androidx.fragment.app.DialogFragment
        val title = dialog.requireDialog().findViewById<TextView>(R.id.tvTitle)
        assertEquals(context.getString(R.string.download_dialog_failed), title.text.toString())
    }

    @Test
    fun lockedStickerPackStaysLockedWhenNoRewardComes() {
        setUpKeyboard()
        val page = stickerDetail("neon_hearts")
        idleUntil { page.binding.tvUnlock.isShown }
        page.binding.tvUnlock.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = page.supportFragmentManager.findFragmentByTag("UnlockDialog") as androidx.fragment.app.DialogFragment
        dialog.requireDialog().findViewById<View>(R.id.btnUnlock).performClick()
        // Ten seconds of virtual time pass with no reward. Afterwards the pack is still locked,
        // the dialog's button is enabled again, and nothing is written to disk.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(page.binding.tvUnlock.isShown)
        assertFalse(page.binding.tvApply.isShown)
        assertTrue(dialog.requireDialog().findViewById<View>(R.id.btnUnlock).isEnabled)
        assertFalse(File(context.filesDir, "stickers/neon_hearts").exists())
    }

    @Test
    fun gifPackAndEmoticonSetShowTheirContent() {
        val gif = start<Sticker2ContentActivity>(Sticker2ContentActivity.createIntent(context, "party_gifs"))
        gif.waitFor("Party GIFs")
        assertTrue(gif.getBinding().successView.isShown)
        assertFalse(gif.getBinding().loadingView.isShown)
        // The GIF pack shows its three stickers in the success view, with loading hidden.
        assertEquals(3, gif.stickerAdapter.itemCount)

        val emoticons = start<EmoticonContentActivity>(EmoticonContentActivity.createIntent(context, "classic"))
        emoticons.waitFor(":-P")
        assertEquals("Classic", emoticons.getBinding().nameText.text.toString())
    }

    @Test
    fun contentPagesShowTheNetworkErrorWhenTheServerIsUnreachable() {
        // The server stops before the page starts, so the very first content load fails.
        ContentServer.stop()
        val gif = start<Sticker2ContentActivity>(Sticker2ContentActivity.createIntent(context, "party_gifs"))
        idleUntil { gif.getBinding().networkErrorView.isShown }
        assertFalse(gif.getBinding().successView.isShown)
        assertFalse(gif.getBinding().loadingView.isShown)
        assertFalse(gif.getBinding().actionLayout.isShown)
        // The avatar is INVISIBLE rather than GONE, so it keeps its layout space while hidden.
        assertEquals(View.INVISIBLE, gif.getBinding().avatarImage.visibility)
    }

    private fun kaomoji(key: String, type: Int) =
        start<KaomojiDetailActivity>(KaomojiDetailActivity.createIntent(context, key, type, "customize"))

    @Test
    fun kaomojiGroupDownloadsAndApplies() {
        setUpKeyboard()
        val page = kaomoji("joy", 1)
        page.waitFor("Joy Kaomoji")
        page.waitFor("(≧◡≦)")
        // Opening the kaomoji page must not start another activity, because setup was done first.
        assertNull(shadowOf(page).nextStartedActivity)
        page.binding.btnDownload.performClick()
        idleUntil { page.binding.btnApply.isShown }
        // A downloaded kaomoji group is stored under filesDir/textart/<key>.
        assertTrue(File(context.filesDir, "textart/joy").exists())
        page.binding.btnApply.performClick()
        val tryout = shadowOf(page).nextStartedActivity
        assertEquals(TryoutKeyboardActivity::class.java.name, tryout.component?.className)
        assertEquals(16, tryout.getIntExtra("key_tryout_type", 0))
        // The tryout receives type 16 and the group key with a kaomoji_ prefix.
        assertEquals("kaomoji_joy", tryout.getStringExtra("extra_kaomoji_group_key"))

        // The morning group with type 3 is locked. Tapping unlock with no reward leaves it locked
        // and keeps download hidden.
        val locked = kaomoji("morning", 3)
        idleUntil { locked.binding.btnUnlock.isShown }
        locked.binding.btnUnlock.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(locked.binding.btnUnlock.isShown)
        assertFalse(locked.binding.btnDownload.isShown)
    }

    @Test
    fun kaomojiPageTakesANewGroup() {
        val screen = Robolectric.buildActivity(KaomojiDetailActivity::class.java, KaomojiDetailActivity.createIntent(context, "joy", 1, "customize")).setup()
        screen.get().waitFor("Joy Kaomoji")
        // newIntent reuses the same activity instance. A single item decoration shows that
        // rebinding to the new group did not add a second one.
        screen.newIntent(KaomojiDetailActivity.createIntent(context, "morning", 3, "customize"))
        screen.get().waitFor("Morning Quotes")
        assertEquals(1, screen.get().binding.rvResList.itemDecorationCount)
    }

    @Test
    fun coolFontIsAddedThenApplied() {
        // The cool font row opens ZalleRioActivity, whose button cycles add, apply, applied. The
        // applied font is then readable from the WallpaperPagerAdapter singleton by its preview
        // text.
        val open = main("COOLFONTS").open("𝓢𝓬𝓻𝓲𝓹𝓽")
        assertEquals(ZalleRioActivity::class.java.name, open.component?.className)
        val page = start<ZalleRioActivity>(open)
        assertEquals("𝓒𝓸𝓸𝓵 𝓕𝓸𝓷𝓽𝓼", page.binding.tvTitle.text.toString())
        assertEquals(context.getString(R.string.cool_font_add), page.binding.btnAction.text.toString())
        page.binding.btnAction.performClick()
        idleUntil { page.binding.btnAction.text.toString() == context.getString(R.string.cool_font_apply) }
        page.binding.btnAction.performClick()
        assertEquals(context.getString(R.string.cool_font_applied), page.binding.btnAction.text.toString())
        assertEquals("𝓢𝓬𝓻𝓲𝓹𝓽", WallpaperPagerAdapter.getInstance().getAppliedZalleRio()?.mPreview)

        // A different font that has not been added still shows the add label, so the applied state
        // belongs to one resource only.
        val other = Intent(context, ZalleRioActivity::class.java)
            .putExtra("key_resource", ZalleRioResouce().apply { mPreview = "Ｗｉｄｅ" })
        val otherPage = start<ZalleRioActivity>(other)
        assertEquals(context.getString(R.string.cool_font_add), otherPage.binding.btnAction.text.toString())
    }
}
