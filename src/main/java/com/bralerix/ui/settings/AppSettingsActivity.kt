/*
 * Shows the app's menu list and turns a tap on each entry into an action: opening another page, a
 * share chooser, an email composer, a help web page, the platform dictionary settings or the
 * consent privacy form. The view model's menuItems feed SettingsAdapter, and the adapter's
 * onItemClick dispatches on the entry's numeric type. Entries 5, 3 and 1 first go through
 * startSetupIfNeeded, which starts the keyboard setup flow in place of the action when setup is
 * still required. The activity registers with NavigationBridge in setupViews, and the bridge's
 * refreshConsentItem callback asks the view model to rebuild the consent entry.
 */
package com.bralerix.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import base.BindingActivity
import bridge.NavigationBridge
import check.SettingsChecker
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.google.android.ump.UserMessagingPlatform
import com.ikeyboard.theme.aesthetic.clouds.R
import com.kika.modulesystem.R as commonR
import com.bralerix.event.app.AppEvents
import com.bralerix.ui.LanguageChooserActivity
import com.bralerix.ui.SettingsActivity
import com.bralerix.ui.WebViewActivity
import config.KeyboardRefreshConfig
import databinding.AppSettingsBinding
import keyboard.KeyboardUtils
import themes.AppInitManager
import settings.ConsentCallback
import settings.SettingsAdapter
import settings.SettingsViewModel
import extras.SourceBundles
import java.util.Locale

class AppSettingsActivity : BindingActivity<AppSettingsBinding>(), NavigationBridge.Listener {

    private val viewModel: SettingsViewModel by viewModels()
    private val menuAdapter = SettingsAdapter()

    /**
     * Launches the keyboard setup flow. Its result callback is empty, so nothing happens when
     * setup returns. It is registered as a field initializer because result launchers must be
     * registered before the activity reaches the started state.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    override fun inflateBinding() =
        AppSettingsBinding.inflate(layoutInflater)

    override fun initObservers() {
        // Each emission replaces the whole adapter list. A null list is ignored and leaves the
        // previous entries on screen.
        viewModel.menuItems.observe(this) { items ->
            items?.let {
                menuAdapter.items.clear()
                menuAdapter.items.addAll(it)
                // A full refresh is used because the list is swapped wholesale rather than diffed.
                menuAdapter.notifyDataSetChanged()
            }
        }

        // Dispatch is by the entry's numeric type. A type with no branch here does nothing on tap.
        menuAdapter.onItemClick = { item ->
            when (item.type) {
                9 -> {
                    startActivity(Intent(this, AboutActivity::class.java))
                    AppEvents.log(this, "app_menu", "about", "item")
                }

                11 -> {
                    try {
                        // The share text is the localized template filled with the app name, with
                        // the store link appended. A failure while building or starting the
                        // chooser is printed and swallowed, but the share event is logged either
                        // way.
                        val content = getString(
                            R.string.about_share_content,
                            getString(commonR.string.app_name)
                        ) + "https://play.google.com/store/apps/details?id=com.ikeyboard.theme.aesthetic.clouds"
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_TEXT, content)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(Intent.createChooser(intent, resources.getString(R.string.title_about)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    AppEvents.log(this, "app_menu", "share", "item")
                }

                6 -> {
                    // Opens an email composer through a mailto URI with the feedback title as
                    // subject. If no app can handle it, the exception is swallowed and the
                    // feedback event is still logged.
                    val email = getString(R.string.email)
                    val subject = getString(R.string.title_feedback)
                    try {
                        val uri = Uri.parse("mailto:$email")
                        val intent = Intent(Intent.ACTION_SENDTO)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.data = uri
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                        intent.putExtra(Intent.EXTRA_TEXT, "")
                        startActivity(intent)
                    } catch (e: Exception) {
                    }
                    AppEvents.log(this, "app_menu", "feedback", "item")
                }

                7 -> {
                    // The language comes from the resource configuration, while the country comes
                    // from the default locale. The country stays US if reading it throws.
                    val locale: Locale = resources.configuration.locale
                    var countryCode = "US"
                    try {
                        countryCode = Locale.getDefault().country
                    } catch (e: Exception) {
                    }
                    // The help page URL carries language, country and device manufacturer as query
                    // parameters and is opened in WebViewActivity with the FAQ title.
                    val url = "https://api.keyboard-assets.example/assets/getAssets?packageName=" +
                            "com.neon.led.theme.keyboard" + "&lang=" + locale.language + "&country=" + countryCode +
                            "&version=0&phone=" + Build.MANUFACTURER + "&type=faq"
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("title", getString(R.string.title_faq))
                    intent.putExtra("url", url)
                    startActivity(intent)
                    AppEvents.log(this, "app_menu", "help", "item")
                }

                5 -> {
                    // When setup has to run first, the settings page is neither opened nor logged.
                    // Otherwise it opens only once SettingsChecker reports ready, and a
                    // load-failed toast shows in its place.
                    if (!startSetupIfNeeded()) {
                        if (SettingsChecker.isReady()) {
                            startActivity(Intent(this, SettingsActivity::class.java))
                        } else {
                            showToast(R.string.setting_load_failed)
                        }
                        AppEvents.log(this, "app_menu", "settings", "item")
                    }
                }

                3 -> {
                    // startSetupIfNeeded runs first, so the refresh config is checked only when no
                    // setup was started. With no loaded config the tap does nothing.
                    if (!startSetupIfNeeded() && KeyboardRefreshConfig.instance.config != null) {
                        val intent = Intent()
                        intent.setClass(this, LanguageChooserActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        startActivity(intent)
                        AppEvents.log(this, "app_menu", "language", "item")
                    }
                }

                14 -> {
                    // Shows the consent privacy options form, and ConsentCallback receives its
                    // outcome.
                    UserMessagingPlatform.showPrivacyOptionsForm(this, ConsentCallback)
                }

                1 -> {
                    if (!startSetupIfNeeded()) {
                        val intent = Intent()
                        // Opens the platform's user dictionary settings screen.
                        intent.action = Settings.ACTION_USER_DICTIONARY_SETTINGS
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        AppEvents.log(this, "app_menu", "personal_dictionary", "item")
                    }
                }
            }
        }
    }

    override fun setupViews() {
        binding.recyclerList1.adapter = menuAdapter

        binding.toolBar.setNavigationOnClickListener { finish() }

        // Registers this activity as a NavigationBridge.Listener, through which refreshConsentItem
        // is called.
        NavigationBridge.register(this, 3)
    }

    /**
     * Returns true after launching SetupKeyboardActivity when the keyboard still needs setup, so
     * callers skip their own action; otherwise it returns false. The source bundle carries the
     * current theme's package and name, and each falls back to an empty string when no theme is
     * set.
     */
    private fun startSetupIfNeeded(): Boolean {
        if (KeyboardUtils.isSetupRequired(this)) {
            val theme = AppInitManager.ThemeApplier.instance.currentTheme
            val bundle = SourceBundles.create(
                "settings",
                theme?.packageName ?: "",
                theme?.themeName ?: "",
                "0",
                "other"
            )
            val intent = Intent(this, SetupKeyboardActivity::class.java)
            intent.putExtra("extra_bundle", bundle)
            activityLauncher.launch(intent)
            return true
        }
        return false
    }


    // refresh consent item display
    override fun refreshConsentItem(consentRequired: Boolean) {
        // Only a true flag triggers a rebuild; false leaves the current list as it is.
        if (consentRequired) {
            viewModel.refreshConsentItem()
        }
    }

    override fun getNavigationId(): Int {
        return 0
    }

    companion object Launcher {
        /**
         * Starts this page from any context. No new-task flag is added, so a caller holding a
         * non-activity context has to arrange that itself.
         */
        fun start(context: Context) {
            val intent = Intent(context, AppSettingsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
