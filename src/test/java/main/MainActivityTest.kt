/*
 * Robolectric tests of MainActivity's routing, tabs, privacy consent and back-press dialogs,
 * running against the stub content server. The launch helper builds the activity and then runs one
 * frame of main-looper work. Several features keep static state, namely the privacy dialog, the
 * rate flag and the default locale. setUp and tearDown reset that state so each test starts fresh.
 * Intents are read from the activity's shadow queue of started activities.
 */
package main

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import androidx.core.os.bundleOf
import app.exchange.AppExchangeDialog
import app.wallpaper.WallpaperManagementFragment
import com.bralerix.ui.main.MainActivity
import com.bralerix.ui.settings.AppSettingsActivity
import com.bralerix.utils.IntentPack
import com.ikeyboard.theme.aesthetic.clouds.R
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import privacy.PrivacyDialogHelper
import promo.dialog.ExitAppDialog
import promo.dialog.RedeemDialog
import resume.ResumeTaskManager
import sticker.StickerTabFragment
import wallpaper.WallpaperHomeFragment
import java.util.Locale
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The default locale as it was before the test, put back in tearDown because two tests switch
     * it to Germany.
     */
    private val locale = Locale.getDefault()

    @Before
    fun setUp() {
        PrivacyDialogHelper.dialog = null
        // A static flag. If it kept its value from an earlier test, the back-press flow would take
        // a different path.
        exchange.ExchangeController.rateDialogShown = false
        testsupport.ContentServer.start()
    }

    @After
    fun tearDown() {
        Locale.setDefault(locale)
        testsupport.ContentServer.stop()
    }

    private fun launch(intent: Intent = MainActivity.createIntent(context)): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { waitUntil { true } }

    /**
     * Converts dp to pixels using the device density, for the checks on minimum dialog width.
     */
    private fun dp(value: Int) = value * context.resources.displayMetrics.density

    private fun started(activity: MainActivity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun tabsSwitchPages() {
        val activity = launch()
        val binding = activity.binding
        // The keyboard tab is the one selected on a plain launch.
        assertTrue(binding.keyboardPreviewIV.isSelected)
        binding.wallpaperIV.performClick()
        waitUntil { true }
        assertTrue(binding.wallpaperIV.isSelected && !binding.keyboardPreviewIV.isSelected)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("WallpaperFragment")!!.isVisible)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("KeyboardHomeFragment")!!.isHidden)
    }

    @Test
    fun extrasOpenTabsAndScreens() {
        // The EMOTICONS extra opens the sticker tab on its emoticons page and hides the keyboard
        // home.
        val emoticons = launch(MainActivity.createIntent(context).putExtra("EMOTICONS", true))
        assertTrue(emoticons.binding.themeIV.isSelected)
        val customize = emoticons.supportFragmentManager.findFragmentByTag("StickerStoreFragment") as StickerTabFragment
        assertEquals(customize.emoticonsIndex, customize.binding.viewPager.currentItem)
        assertTrue(emoticons.supportFragmentManager.findFragmentByTag("KeyboardHomeFragment")!!.isHidden)
        // Main tab 1 is the wallpaper tab. Wallpaper type 2 makes the child page whose "category"
        // argument is "gravity" the one that gets resumed.
        val wallpapers = launch(MainActivity.createIntent(context).putExtra("extra_main_tab", 1).putExtra("extra_wallpaper_type", 2))
        val pages = (wallpapers.supportFragmentManager.findFragmentByTag("WallpaperFragment") as WallpaperHomeFragment).childFragmentManager
        waitUntil { pages.fragments.any { it.isResumed && it.arguments?.getString("category") == "gravity" } }
        assertEquals(AppSettingsActivity::class.java.name, started(launch(MainActivity.createIntent(context).putExtra("SETTINGS", true))))
        // A push payload with open_page and a theme key starts the theme detail screen, with
        // "push" as the page name.
        val push = launch(
            MainActivity.createIntent(context).putExtra("open_page", 5).putExtra("pub_id", 3).putExtra("theme_key", "sky")
        )
        val detail = shadowOf(push).nextStartedActivity
        assertTrue(detail.component!!.className.endsWith("ThemeDetailStyle2Activity"))
        assertEquals("push", detail.getStringExtra("page_name"))
        // An IntentPack addressed to MainActivity itself, with key_target 3, selects the My tab.
        val route = IntentPack(MainActivity::class.java.simpleName, bundleOf("key_target" to 3))
        assertTrue(launch(MainActivity.createIntent(context).putExtra("key_intent", route)).binding.myAppIV.isSelected)
        val inner = IntentPack(AppSettingsActivity::class.java.name, null)
        // An IntentPack naming another activity starts nothing from MainActivity here.
        assertNull(started(launch(MainActivity.createIntent(context).putExtra("key_intent", inner))))
    }

    @Test
    fun destroyedMainScreenLeavesTheResumeTasks() {
        // Reads ResumeTaskManager's private static listener list by reflection. Destroying the
        // activity has to leave the list the same size it had before the launch.
        val listeners = ResumeTaskManager::class.java.getDeclaredField("listeners").apply { isAccessible = true }
        val before = (listeners.get(null) as List<*>).size
        Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(context)).setup().destroy()
        assertEquals(before, (listeners.get(null) as List<*>).size)
    }

    @Test
    fun myTabShowsDownloadsAndOpensSettings() {
        val activity = launch()
        activity.binding.myAppIV.performClick()
        waitUntil { true }
        val my = activity.supportFragmentManager.findFragmentByTag("MyFragment")!!
        assertTrue(my.isVisible)
        // The My tab nests the wallpaper management fragment in its own container.
        assertTrue(my.childFragmentManager.findFragmentById(R.id.myWallpaperContainer) is WallpaperManagementFragment)
        my.requireView().findViewById<View>(R.id.mySettingsTV).performClick()
        assertEquals(AppSettingsActivity::class.java.name, started(activity))
    }

    @Test
    fun privacyAgreeIsStoredAndNotAskedAgain() {
        launch()
        val dialog = PrivacyDialogHelper.dialog!!
        assertTrue(dialog.isShowing)
        // The dialog window is laid out at least 300 dp wide.
        assertTrue(dialog.window!!.decorView.width >= dp(300))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.btn_no).visibility)
        dialog.findViewById<View>(R.id.btn_agree).performClick()
        assertFalse(dialog.isShowing)
        // Agreeing stores "isAgree" as true in the default preferences. The second launch then
        // shows no dialog at all.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isAgree", false))
        launch()
        assertTrue(PrivacyDialogHelper.dialog == null)
    }

    @Test
    fun privacyDisagreeAsksAgainAndEuHidesNo() {
        launch()
        PrivacyDialogHelper.dialog!!.findViewById<View>(R.id.btn_no).performClick()
        // The read defaults to true, so a false result proves the refusal was actually stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isAgree", true))
        waitUntil { PrivacyDialogHelper.dialog == null }
        Locale.setDefault(Locale.GERMANY)
        launch()
        // Under a German locale the dialog hides the No button, so the user can only agree.
        assertEquals(View.GONE, PrivacyDialogHelper.dialog!!.findViewById<View>(R.id.btn_no).visibility)
    }

    @Test
    fun backOffersExchangeThenAsksToLeave() {
        val activity = launch()
        // Removes the privacy dialog opened by launch before the back presses are tested.
        PrivacyDialogHelper.dialog?.dismiss()
        val fragments = activity.supportFragmentManager
        activity.onBackPressed()
        // The first back press shows the app exchange offer, whose title comes from the server's
        // offer data.
        waitUntil { fragments.findFragmentByTag("appExchange") != null }
        val exchange = fragments.findFragmentByTag("appExchange") as AppExchangeDialog
        assertTrue(exchange.binding.tvTitle1.text.contains("Cloud Notes"))
        assertTrue(exchange.requireDialog().window!!.decorView.width >= dp(300))
        // Choosing Later closes the offer, so the second back press reaches the exit dialog, whose
        // OK finishes the activity.
        exchange.binding.tvLater.performClick()
        activity.onBackPressed()
        waitUntil { fragments.findFragmentByTag("exitApp") != null }
        (fragments.findFragmentByTag("exitApp") as ExitAppDialog).binding.okTV.performClick()
        waitUntil { activity.isFinishing }
    }

    @Test
    fun backWithoutOfferShowsRedeem() {
        // With the server down there is no offer to show, so back shows the redeem dialog.
        testsupport.ContentServer.stop()
        val activity = launch()
        activity.onBackPressed()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("redeem") is RedeemDialog }
    }
}
