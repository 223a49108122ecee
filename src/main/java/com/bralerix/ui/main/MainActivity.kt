/*
 * Hosts four bottom tabs (keyboard, wallpaper, sticker, my) as fragments that are created once and
 * then shown or hidden in one container. It also routes incoming intents to a tab, a sub-page or
 * another screen. initViews wires the tab buttons, forces the first keyboard selection, then runs
 * handleIntentExtras and handleInternalIntent; onNewIntent repeats those two handlers for later
 * intents. selectTab drives showFragment, which moves any pending entry type from the activity
 * intent into the arguments of the fragment being shown. The activity also shows the privacy
 * consent dialog, reports tab analytics, and turns Back into a one-time promotion followed by an
 * exit prompt.
 */
package com.bralerix.ui.main

import analytics.Analytics
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import themes.AppInitManager
import assets.DefaultThemesAssets
import base.BindingActivity
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.model.app.Item
import com.bralerix.plugin.manager.App
import com.bralerix.ui.dialog.appexchange.AppExchangeStay
import com.bralerix.ui.settings.AppSettingsActivity
import com.bralerix.ui.themes.detail.ThemeDetailNavigator
import com.bralerix.ui.weiget.CenterTextLayout
import com.bralerix.utils.IntentPack
import databinding.HomeBinding
import databinding.MainActivityBinding
import download.DownloadDialog
import exchange.ExchangeController
import ui.keyboardhome.HomeFragment
import ui.keyboardhome.MoreAppsRunnable
import java.io.Serializable
import kotlinx.coroutines.launch
import locale.LocaleUtils
import mine.MyFragment
import network.NetworkUtil
import analytics.PageJumpType
import privacy.AgreeClickListener
import privacy.DisagreeClickListener
import privacy.PrivacyDialogHelper
import privacy.PrivacyDismissListener
import privacy.PrivacyKeyListener
import privacy.PrivacyPolicySpan
import promo.dialog.ExitAppDialog
import promo.dialog.RedeemDialog
import resume.ResumeTaskManager
import sticker.StickerTabFragment
import app.ui.style.StatusBarStyler
import app.ui.style.ViewUtils
import wallpaper.WallpaperHomeFragment

class MainActivity : BindingActivity<MainActivityBinding>(), DownloadDialog.Callback {

    /**
     * Starts at TAB_KEYBOARD, so the first selectTab(TAB_KEYBOARD, false) would see no change;
     * initViews passes force = true to get the first transaction.
     */
    private var currentTab = TAB_KEYBOARD
    /**
     * Set on the first Back press, so every later press goes straight to the exit dialog.
     */
    private var backPromoShown = false
    /**
     * Maps each TAB_ constant to its button, which selectTab uses to set the selected state;
     * TAB_WAIT_TO_UPGRADE has no entry.
     */
    private val tabButtons = ArrayMap<Int, CenterTextLayout>(4)

    /**
     * Every tab fragment gets an arguments Bundle at construction, so handleIntentExtras and
     * showFragment can write into it before the fragment is attached.
     */
    private val keyboardFragment = HomeFragment().apply {
        arguments = Bundle()
    }

    private val wallpaperFragment = WallpaperHomeFragment().apply {
        arguments = Bundle()
    }

    /**
     * Unlike the other tabs, the sticker fragment's arguments also carry a KEY_SOURCE value.
     */
    private val stickerFragment = StickerTabFragment().apply {
        arguments = Bundle().apply {
            putString(KEY_SOURCE, "")
        }
    }

    private val myFragment = MyFragment().apply {
        arguments = Bundle()
    }

    override fun inflateBinding(): MainActivityBinding {
        return MainActivityBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // binding is non-null here once inflateBinding has run; the four tab views are keyed by
        // their tab constant.
        tabButtons[TAB_KEYBOARD] = binding!!.keyboardPreviewIV
        tabButtons[TAB_WALLPAPER] = binding!!.wallpaperIV
        tabButtons[TAB_STICKER] = binding!!.themeIV
        tabButtons[TAB_MY] = binding!!.myAppIV
        for (tab in tabButtons) {
            tab.value.setOnClickListener(tabClickListener)
        }

        // Forced so the keyboard fragment is actually added; the intent handlers below may then
        // switch tabs.
        selectTab(TAB_KEYBOARD, true)
        handleIntentExtras(intent)
        handleInternalIntent(intent)
    }

    override fun trackPageShow() {
        // Runs startup work, preloads the default themes, registers the download dialog callback
        // and subscribes to resume tasks, then reports the main page show event with network
        // extras.
        AppInitManager.Startup.execute(null)
        DefaultThemesAssets.getInstance().preload()
        DownloadDialog.register(this, 2)
        // Paired with removeListener in onDestroy.
        ResumeTaskManager.addListener(resumeCallback)
        Analytics.reportEventWithExtra(this, FA_EVENT_MAIN_PAGE, FA_KEY_SHOW, NetworkUtil.createExtra(applicationContext))
    }

    /**
     * Maps the clicked view to its tab by identity; any view other than the first three falls to
     * TAB_MY.
     */
    private val tabClickListener = View.OnClickListener {
        val mainBinding = binding
        val tabPosition = when (it) {
            mainBinding?.keyboardPreviewIV -> TAB_KEYBOARD
            mainBinding?.wallpaperIV -> TAB_WALLPAPER
            mainBinding?.themeIV -> TAB_STICKER
            else -> TAB_MY
        }

        selectTab(tabPosition, false)
    }

    /**
     * Re-runs the resume check whenever the task list changes, but does nothing once the activity
     * is finishing.
     */
    private val resumeCallback = object : ResumeTaskManager.Listener {
        override fun onChanged() {
            if (isFinishing) {
                return
            }
            ResumeTaskManager.check(this@MainActivity)
        }
    }

    /**
     * Applies every recognised extra in order, so later ones win. For example, an intent with both
     * EMOTICONS and SOUNDS ends on the sounds page. The settings and theme-detail launches happen
     * after any tab switch.
     */
    private fun handleIntentExtras(intent: Intent?) {
        // A PageJumpType from a newly delivered intent is copied into the activity's own intent,
        // because showFragment reads the entry type only from getIntent().
        val entryType: Serializable? = intent?.getSerializableExtra(EXTRA_HOME_LIST_ENTRY_TYPE)
        (entryType as? PageJumpType)?.let {
            getIntent()?.putExtra(EXTRA_HOME_LIST_ENTRY_TYPE, it)
        }
        if ((intent != null && intent.hasExtra(OPEN_MORE_APPS))) {
            selectTab(TAB_KEYBOARD, false)
            // If the keyboard fragment has no view binding yet, the scroll to more apps is
            // skipped; otherwise it is posted so it runs after the current layout pass.
            val homeBinding = keyboardFragment.binding as HomeBinding?
            if (homeBinding != null) {
                val scrollAction = MoreAppsRunnable(keyboardFragment)
                homeBinding.root.post { scrollAction.invoke() }
            }
        }

        // Defaults to TAB_STICKER, so only an explicit TAB_WALLPAPER selects the wallpaper tab;
        // createIntent sets TAB_KEYBOARD, which does not match.
        if (intent != null && intent.getIntExtra(EXTRA_MAIN_TAB, TAB_STICKER) == TAB_WALLPAPER) {
            selectTab(TAB_WALLPAPER, false)
            if (intent.hasExtra(EXTRA_WALLPAPER_TYPE)) {
                // The wallpaper type is written into the fragment's existing arguments after the
                // tab switch; -1 is stored when the extra is present but not an int.
                wallpaperFragment.arguments?.putInt(
                    EXTRA_WALLPAPER_TYPE,
                    intent.getIntExtra(EXTRA_WALLPAPER_TYPE, -1)
                )
            }
        }

        if (intent != null && intent.hasExtra(OPEN_EMOTICONS)) {
            selectTab(TAB_STICKER, false)
            stickerFragment.switchToPage(stickerFragment.emoticonsIndex)
        }

        if (intent != null && intent.hasExtra(OPEN_COOL_FONTS)) {
            selectTab(TAB_STICKER, false)
            stickerFragment.switchToPage(stickerFragment.coolFontsIndex)
        }

        if (intent != null && intent.hasExtra(OPEN_TEXT_ART)) {
            selectTab(TAB_STICKER, false)
            stickerFragment.switchToPage(stickerFragment.textArtIndex)
        }

        if (intent != null && intent.hasExtra(OPEN_STICKERS)) {
            selectTab(TAB_STICKER, false)
            // Page 0 of the sticker fragment is used for stickers; the other sub-pages take their
            // index from the fragment.
            stickerFragment.switchToPage(0)
        }

        if (intent != null && intent.hasExtra(OPEN_SOUND)) {
            selectTab(TAB_STICKER, false)
            stickerFragment.switchToPage(stickerFragment.soundsIndex)
        }

        if (intent != null && intent.hasExtra(OPEN_SETTINGS)) {
            startActivity(Intent(this, AppSettingsActivity::class.java))
        }
        // A theme detail page opens only when the pub id is present and open_page is present and
        // equals INTENT_PAGE_THEME.
        if (intent != null && intent.hasExtra(INTENT_PUSH_PAGE_THEME_PUB_ID) && intent.hasExtra(INTENT_PUSH_PAGE) &&
            intent.getIntExtra(INTENT_PUSH_PAGE, -1) == INTENT_PAGE_THEME
        ) {
            val themeKey = intent.getStringExtra(INTENT_PUSH_PAGE_THEME_KEY)
            // Falls back to 0 if the extra is not an int; the theme key may be null when absent.
            val pubId = intent.getIntExtra(INTENT_PUSH_PAGE_THEME_PUB_ID, 0)
            val item = Item().apply {
                key = themeKey
            }
            val themeDetailIntent = ThemeDetailNavigator.buildIntent(this, item, pubId)
            // Marks the detail screen as opened from a push.
            themeDetailIntent.putExtra(OPEN_THEME_DETAIL_PAGE_NAME, PUSH_PAGE_NAME)
            startActivity(themeDetailIntent)
        }
    }

    /**
     * Handles a wrapped IntentPack route carried under KEY_INTENT. A pack naming this activity
     * switches tabs; any other class name is launched as its own activity.
     */
    private fun handleInternalIntent(intent: Intent?) {
        if (intent == null || intent.hasExtra(KEY_INTENT)) {
            intent?.getParcelableExtra<IntentPack>(KEY_INTENT)?.also {
                // The extra is removed first, so the same intent object does not route twice.
                intent.removeExtra(KEY_INTENT)

                // Page Jump
                val cls = it.getClassName()
                // Compared with the simple class name, so a pack that targets this activity by
                // simple name alone is handled in place.
                if (cls != null && cls == MainActivity::class.java.simpleName) {
                    val extra = it.getExtras()
                    // -1 means no target. For example, key_target = 1 selects the wallpaper tab;
                    // an unlisted value such as 7 shows the keyboard fragment but leaves no tab
                    // button selected.
                    var target = -1
                    if (extra != null) {
                        target = extra.getInt(KEY_TARGET, -1)
                    }
                    if (target != -1) {
                        selectTab(target, false)
                    }
                } else {
                    val intentWrapped = Intent()
                    // ComponentName(context, name) pairs the class name with this app's package.
                    it.getClassName()?.let { name -> intentWrapped.component = ComponentName(this@MainActivity, name) }
                    it.getExtras()?.apply {
                        // The bundle's class loader is set before copying, so custom Parcelable
                        // values inside it can be unmarshalled.
                        classLoader = ViewUtils::class.java.classLoader
                        intentWrapped.putExtras(this)
                    }
                    // NEW_TASK plus CLEAR_TOP reuses an existing instance of the target and clears
                    // the activities above it.
                    intentWrapped.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // Only a screen that other apps may open anyway is opened for a wrapped route.
                    if (intentWrapped.resolveActivityInfo(packageManager, 0)?.exported == true) {
                        startActivity(intentWrapped)
                    }
                }
            }
        }
    }

    /**
     * When force is false and the tab is unchanged, no transaction or analytics event happens;
     * only the button selection is refreshed.
     */
    private fun selectTab(tab: Int, force: Boolean) {
        if (force || currentTab != tab) {
            currentTab = tab
            val beginTransaction = supportFragmentManager.beginTransaction()
            // Each branch shows the chosen fragment and hides the other three; unknown tab values
            // fall back to the keyboard fragment.
            when (tab) {
                TAB_WALLPAPER -> {
                    showFragment(beginTransaction, wallpaperFragment, TAG_WALLPAPER_FRAGMENT, keyboardFragment, myFragment, stickerFragment)
                }
                TAB_STICKER -> {
                    showFragment(beginTransaction, stickerFragment, TAG_STICKER_FRAGMENT, keyboardFragment, wallpaperFragment, myFragment)
                }
                TAB_MY -> {
                    showFragment(beginTransaction, myFragment, TAG_MY_FRAGMENT, keyboardFragment, wallpaperFragment, stickerFragment)
                }
                else -> {
                    showFragment(beginTransaction, keyboardFragment, TAG_KEYBOARD_FRAGMENT, wallpaperFragment, stickerFragment, myFragment)
                }
            }
            // Committed synchronously, so fragments are added or shown before this method returns.
            // State loss is allowed, so a switch after state saving does not throw.
            beginTransaction.commitNowAllowingStateLoss()
            val keyArgMap = NetworkUtil.createExtra(applicationContext)
            // The analytics label follows the requested tab, so TAB_WAIT_TO_UPGRADE reports
            // "shareit" even though it shows the keyboard fragment.
            keyArgMap.put("tab", when (tab) {
                TAB_KEYBOARD -> "keyboard"
                TAB_WALLPAPER -> "wallpaper"
                TAB_STICKER -> "customize+"
                TAB_MY -> "my download"
                TAB_WAIT_TO_UPGRADE -> "shareit"
                else -> "keyboard"
            })
            Analytics.reportEventWithExtra(applicationContext, FA_EVENT_MAIN_PAGE, "tab_show", keyArgMap)
        }

        // Runs on every call, including no-op selections, so exactly the button whose key equals
        // tab is selected.
        for (tabBtn in tabButtons) {
            tabBtn.value.isSelected = tabBtn.key != null && tabBtn.key == tab
        }
    }

    /**
     * Hides only fragments already added, because hide on an unadded fragment has nothing to act
     * on. The target is added with its tag on first use and shown afterwards.
     */
    private fun showFragment(transaction: FragmentTransaction, fragment: Fragment, tag: String, vararg unnecessaryFragments: Fragment) {
        intent?.let {
            val pageJumpType = it.getSerializableExtra(EXTRA_HOME_LIST_ENTRY_TYPE) as? PageJumpType
            // The entry type is consumed on first use. Later calls read null and write that null
            // into the arguments of whichever fragment is shown.
            it.removeExtra(EXTRA_HOME_LIST_ENTRY_TYPE)
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            fragment.arguments?.putSerializable(EXTRA_HOME_LIST_ENTRY_TYPE, pageJumpType)
        }
        unnecessaryFragments.forEach {
            if (it.isAdded) {
                transaction.hide(it)
            }
        }
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.fragmentContent, fragment, tag)
                .show(fragment)
        }
    }

    override fun finish() {
        super.finish()
        // Cleared after the base finish, which signals that the main page is no longer active.
        ExchangeController.mainPageActive = false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is handled directly without replacing getIntent(); handleIntentExtras
        // copies the entry type across for showFragment.
        handleIntentExtras(intent)
        handleInternalIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Resume tasks are checked on every resume, in addition to the listener callback.
        ResumeTaskManager.check(this)
    }

    override fun onDestroy() {
        ResumeTaskManager.removeListener(resumeCallback)
        super.onDestroy()
    }

    /**
     * Shows the consent dialog only when the activity is not finishing, no privacy dialog is
     * already showing, the can_show_privacy preference is true (the default) and the user has not
     * agreed.
     */
    override fun showPrivacyDialog(immediately: Boolean) {
        if (isFinishing) {
            return
        }
        if (PrivacyDialogHelper.dialog?.isShowing == true) {
            return
        }
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_CAN_SHOW_PRIVACY, true)) {
            return
        }
        // Analytics.isAgreed is refreshed from preferences before the check, so the flag stays in
        // sync even when the dialog is skipped.
        Analytics.isAgreed = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_IS_AGREE, false)
        if (Analytics.isAgreed) return
        val dView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_new, null)
        val textView = dView.findViewById<TextView>(R.id.tv_content)
        val name = getString(com.kika.modulesystem.R.string.app_name)
        val content = String.format(getString(R.string.privacy_policy_content), name)
        val spannableString = SpannableString(content)
        val privacyPolicy = getString(R.string.privacy_policy)
        // Colours and links the first occurrence of the policy label. For example, a label of
        // length 14 starting at index 10 spans 10 to 24.
        val start = content.indexOf(privacyPolicy)
        val end = content.indexOf(privacyPolicy) + privacyPolicy.length
        spannableString.setSpan(PrivacyPolicySpan(this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#1B9AE7")), start,
            end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannableString
        // LinkMovementMethod makes the PrivacyPolicySpan respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        val tvAgreePolicy = dView.findViewById<TextView>(R.id.btn_agree)
        val tvNo = dView.findViewById<TextView>(R.id.btn_no)

        val context = App.getContext()
        // Debug logging on the "privacy" tag and a listed country tag forces the EU variant
        val isEU = (Log.isLoggable("privacy", Log.DEBUG) &&
            PrivacyDialogHelper.EU_COUNTRIES.take(28).any { Log.isLoggable(it, Log.DEBUG) }) ||
            LocaleUtils.getCountry(context).let { country ->
                PrivacyDialogHelper.EU_COUNTRIES.take(28).any {
                    it.equals(country, true)
                }
            }

        // In the EU variant the decline button is hidden, and both the agree and key listeners are
        // told which variant is shown.
        tvNo.visibility = if (isEU) View.GONE else View.VISIBLE
        tvAgreePolicy.setOnClickListener(AgreeClickListener(isEU, this))
        tvNo.setOnClickListener(DisagreeClickListener(this))

        val privacyDialog = Dialog(this, R.style.MyDialog)
        // Not cancelable by touch; Back is routed to PrivacyKeyListener instead.
        privacyDialog.setCancelable(false)
        // Stored in the helper so that the isShowing check above blocks a second dialog.
        PrivacyDialogHelper.dialog = privacyDialog
        privacyDialog.setContentView(dView)
        privacyDialog.setOnKeyListener(PrivacyKeyListener(isEU, this))
        privacyDialog.setOnDismissListener(PrivacyDismissListener())
        privacyDialog.window?.setDimAmount(0.5f)
        // The pop-up event name differs by variant, so the two audiences are counted separately.
        if (isEU) {
            Analytics.reportEvent(this, "eu_privacy_pop", "pop_show")
        } else {
            Analytics.reportEvent(this, "privacy_pop", "pop_show")
        }
        privacyDialog.show()
    }

    override fun handlePermissionCheck() {
        StatusBarStyler.applyDefaultStatusBar(this)
    }

    /**
     * The keyboard tab is the default.
     */
    override fun getDefaultTab(): Int {
        return TAB_KEYBOARD
    }

    companion object {
        /**
         * Tab values also key tabButtons and select the fragment and analytics label in selectTab.
         */
        private const val TAB_KEYBOARD = 0
        private const val TAB_WALLPAPER = 1
        private const val TAB_STICKER = 2
        private const val TAB_MY = 3
        /**
         * Has no button or fragment; selectTab uses it only for its analytics label.
         */
        private const val TAB_WAIT_TO_UPGRADE = 4

        private const val EXTRA_MAIN_TAB = "extra_main_tab"
        private const val EXTRA_HOME_LIST_ENTRY_TYPE = "extra_home_list_entry_type"
        private const val EXTRA_WALLPAPER_TYPE = "extra_wallpaper_type"
        private const val KEY_SOURCE = "key_source"
        private const val KEY_INTENT = "key_intent"
        private const val KEY_TARGET = "key_target"

        private const val OPEN_MORE_APPS = "MORE_APPS"
        private const val OPEN_EMOTICONS = "EMOTICONS"
        private const val OPEN_COOL_FONTS = "COOLFONTS"
        private const val OPEN_TEXT_ART = "TEXTART"
        private const val OPEN_STICKERS = "STICKERS"
        private const val OPEN_SOUND = "SOUNDS"
        private const val OPEN_SETTINGS = "SETTINGS"

        private const val INTENT_PUSH_PAGE_THEME_PUB_ID = "pub_id"
        private const val INTENT_PUSH_PAGE = "open_page"
        /**
         * Value of open_page that requests the theme detail page.
         */
        private const val INTENT_PAGE_THEME = 5
        private const val INTENT_PUSH_PAGE_THEME_KEY = "theme_key"
        private const val OPEN_THEME_DETAIL_PAGE_NAME = "page_name"
        private const val PUSH_PAGE_NAME = "push"

        private const val TAG_KEYBOARD_FRAGMENT = "KeyboardHomeFragment"
        private const val TAG_WALLPAPER_FRAGMENT = "WallpaperFragment"
        private const val TAG_STICKER_FRAGMENT = "StickerStoreFragment"
        private const val TAG_MY_FRAGMENT = "MyFragment"

        private const val FA_EVENT_MAIN_PAGE = "main_page"
        private const val FA_KEY_SHOW = "show"

        private const val PREF_CAN_SHOW_PRIVACY = "can_show_privacy"
        private const val PREF_IS_AGREE = "isAgree"

        /**
         * Builds a launch intent that asks for the keyboard tab explicitly.
         */
        fun createIntent(context: Context): Intent {
            val target = Intent(context, MainActivity::class.java)
            target.putExtra(EXTRA_MAIN_TAB, TAB_KEYBOARD)
            return target
        }
    }

    /**
     * Never calls the base Back handling, so the activity finishes only through the exit dialog's
     * onCancelled. The work runs in lifecycleScope, so it is cancelled if the activity is
     * destroyed.
     */
    override fun onBackPressed() {
        lifecycleScope.launch {
            // The promotion comes once; a later Back asks whether to leave ("ok" cancels the dialog).
            if (backPromoShown) {
                ExitAppDialog().apply { onCancelled = { finish() } }.showDialog(supportFragmentManager, "exitApp")
                return@launch
            }
            // The flag is set before the exchange request, so any later Back goes to the exit
            // dialog.
            backPromoShown = true
            val exchangeDialog = ExchangeController.requestExchangeDialog(this@MainActivity, AppExchangeStay, "app_exit")
            // With no exchange dialog available, the redeem dialog is shown instead.
            if (exchangeDialog == null) {
                RedeemDialog().showDialog(supportFragmentManager, "redeem")
            } else {
                exchangeDialog.showDialog(supportFragmentManager, "appExchange")
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // Instance state is intentionally not saved.
    }
}
