/*
 * Tests of the settings menu in AppSettingsActivity and of the screens its rows open. The menu's
 * RecyclerView is measured and laid out by hand so that its rows exist as TextViews. The helper
 * tap clicks a row by its title and returns the activity started as a result. Keyboard settings
 * and Languages depend on two conditions. The app's input method has to be enabled and selected
 * through secure settings. The keyboard config also has to be loaded from the content server,
 * which is started only where a test needs it.
 */
package settings

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.ui.LanguageChooserActivity
import com.bralerix.ui.SettingsActivity
import com.bralerix.ui.WebViewActivity
import com.bralerix.ui.settings.AboutActivity
import com.bralerix.ui.settings.AppSettingsActivity
import com.ikeyboard.theme.aesthetic.clouds.R
import config.KeyboardRefreshConfig
import testsupport.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import testsupport.ContentServer
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = ContentServer.stop()

    /**
     * Makes the app's input method both enabled and default, which is the state in which setup
     * counts as done.
     */
    private fun keyboardSetUp() = listOf(Settings.Secure.ENABLED_INPUT_METHODS, Settings.Secure.DEFAULT_INPUT_METHOD)
        .forEach { Settings.Secure.putString(app.contentResolver, it, app.packageName + "/.Ime") }

    private fun open() = Robolectric.buildActivity(AppSettingsActivity::class.java).setup().get()

    /**
     * Collects the text of every TextView in the view tree, hidden ones included.
     */
    private fun texts(view: View): List<String> = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    private fun AppSettingsActivity.rows(): List<TextView> {
        val list = binding.recyclerList1
        // Without an exact measure and layout pass, the RecyclerView creates no child rows. The
        // height of 2000 is enough to lay out every menu row.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    private fun AppSettingsActivity.tap(title: Int): Intent? {
        // Throws when no row carries the title. The result is null when the click started no
        // activity.
        rows().first { it.text == getString(title) }.performClick()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun menuItemsOpenWhatTheyName() {
        keyboardSetUp()
        val settings = open()
        // The menu rows in their display order.
        assertEquals(listOf("Keyboard settings", "Languages", "Personal dictionary", "Share with friends", "Feedback", "FAQ", "About"),
            settings.rows().map { it.text.toString() })
        assertEquals(AboutActivity::class.java.name, settings.tap(R.string.title_about)!!.component!!.className)
        // Share starts a chooser, so the share text is inside the chooser's EXTRA_INTENT.
        val share = settings.tap(R.string.title_share)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(app.getString(R.string.app_name)))
        assertEquals("mailto:feedback@example.com", settings.tap(R.string.title_feedback)!!.dataString)
        val faq = settings.tap(R.string.title_faq)!!
        assertEquals(WebViewActivity::class.java.name to "FAQ", faq.component!!.className to faq.getStringExtra("title"))
        assertEquals("android.settings.USER_DICTIONARY_SETTINGS", settings.tap(R.string.title_personal_dictionary)!!.action)
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertTrue(texts(about.window.decorView).containsAll(listOf(app.getString(R.string.app_name), "Version 1.0")))
    }

    @Test
    fun keyboardSettingsAndLanguagesNeedSetupAndConfig() {
        // Before setup, Keyboard settings leads to the setup activity.
        assertEquals(SetupKeyboardActivity::class.java.name, open().tap(R.string.title_keyboard_settings)!!.component!!.className)
        keyboardSetUp()
        assertEquals(null, open().tap(R.string.title_keyboard_settings))
        // After setup but with no config loaded, nothing is started and a load-failure toast is
        // shown.
        assertEquals(app.getString(R.string.setting_load_failed), ShadowToast.getTextOfLatestToast())
        ContentServer.start()
        val settings = open()
        // Opening the settings with the server running starts the config load, and the rows are
        // tapped only once the config is present.
        waitUntil { KeyboardRefreshConfig.instance.config != null }
        assertEquals(SettingsActivity::class.java.name, settings.tap(R.string.title_keyboard_settings)!!.component!!.className)
        assertEquals(LanguageChooserActivity::class.java.name, settings.tap(R.string.title_languages)!!.component!!.className)
        val chooser = Robolectric.buildActivity(LanguageChooserActivity::class.java).setup().get()
        // The language chooser lists languages from the loaded config.
        assertTrue(texts(chooser.window.decorView).containsAll(listOf("English (US)", "French")))
    }

    @Test
    fun privacyOptionsShowWhereConsentApplies() {
        val locale = Locale.getDefault()
        // A German locale puts the user where consent applies. The privacy options row then asks
        // for a consent form, and the stub environment answers that no form is available, which is
        // checked through the log.
        Locale.setDefault(Locale.GERMANY)
        try {
            val settings = open()
            settings.tap(R.string.title_privacy_options)
            waitUntil { ShadowLog.getLogsForTag("ConsentCallback").any { "no form available" in it.msg } }
        } finally {
            Locale.setDefault(locale)
        }
    }
}
