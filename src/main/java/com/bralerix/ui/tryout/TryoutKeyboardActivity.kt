/*
 * Hosts a page where the user tries out a keyboard theme in a text field. The companion factories
 * build its intents, storing a tryout type, package name, source and optional TrackSpec as extras.
 * initPage reads these back through parseIntent, builds the list and theme preview in initList,
 * then tracks the page and shows an entry ad chosen by type. initData fills the view model's item
 * list and wires observers, a keyboard-layout listener and ad-cover callbacks. Lifecycle callbacks
 * pause and restart the preview's players and keep the DIY row in step with keyboard setup, and
 * finish runs an exit flow that may show an exchange dialog or an exit ad first.
 */
package com.bralerix.ui.tryout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingActivity
import com.quaberia.diy.theme.create.CreateThemeActivity
import com.bralerix.data.model.Multiple
import com.bralerix.data.model.keyboard.TryoutDiyKeyboard
import com.bralerix.data.model.keyboard.TryoutKeyboardAd
import com.bralerix.data.model.keyboard.TryoutKeyboardTitle
import com.bralerix.plugin.ad.AdCoverManager
import com.bralerix.plugin.keyboard.KeyboardPreviewController
import com.bralerix.plugin.manager.App
import com.bralerix.plugin.track.TrackSpec
import com.bralerix.ui.dialog.appexchange.AppExchangeApply
import aiad.AiEnterAd
import aiad.AiExitAd
import aiad.TryoutNativeAd
import ailogoad.AiLogoEnterAd
import ailogoad.AiLogoExitAd
import applyad.ActivatePopAd
import applyad.ActivatePopStyledAd
import applyad.ApplyEnterAd
import applyad.ApplyExitAd
import databinding.TryoutBinding
import device.InputMethodHelper
import display.DisplayUtils
import diyroomad.DiyRoomEnterAd
import diyroomad.DiyRoomExitAd
import app.config.EventWrapper
import app.exchange.AppExchangeDialog
import exchange.AppExchangeManager
import helper.IntentHelper
import keyboardlayout.KeyboardLayoutListener
import tracking.EventLogger
import magicphotoad.MagicPhotoEnterAd
import magicphotoad.MagicPhotoExitAd
import preference.PreferenceHelper
import rating.RateHelper
import recommendad.RecommendEnterAd
import recommendad.RecommendExitAd
import remoteconfig.RemoteConfig
import keyboard.KeyboardUtils
import stats.ApplyStats
import themedownload.ThemeDownload
import themeinfo.ThemeInfo
import themeitem.ThemeItem
import themepackage.ThemePackage
import themes.AppInitManager
import themes.Theme2
import analytics.AnalyticsHelper
import network.NetworkUtil
import tryout.TryoutAdapter
import tryout.TryoutViewModel
import app.ui.style.StatusBarStyler
import app.ui.style.ViewUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import events.EventMessage
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import java.text.SimpleDateFormat
import java.util.Date

class TryoutKeyboardActivity: BindingActivity<TryoutBinding>() {

    companion object {

        /**
         * Delegates to the four-argument overload with a null theme, so it takes that overload's
         * else branch: type 15, empty package name and empty source.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return createIntent(context, "", null, null)
        }

        /**
         * Builds the base intent for a type. The package extra defaults to the applied theme's
         * identifier: name for ThemeItem and ThemeInfo, packageName for ThemePackage and
         * ThemeDownload, and empty otherwise. Callers that know a specific theme overwrite that
         * extra afterwards.
         */
        fun createTypedIntent(
            context: Context,
            type: Int,
            source: String,
            trackSpec: TrackSpec?
        ): Intent {
            return Intent(context, TryoutKeyboardActivity::class.java).apply {
                putExtra("key_tryout_type", type)
                putExtra("key_source", source)
                val pkg = when (val theme = AppInitManager.ThemeApplier.instance.currentTheme) {
                    is ThemeItem -> theme.name
                    is ThemePackage -> theme.packageName
                    is ThemeDownload -> theme.packageName
                    is ThemeInfo -> theme.name
                    else -> ""
                }
                putExtra("key_package_name", pkg)
                trackSpec?.let { NetworkUtil.putTrackSpec(this, it) }
            }
        }

        /**
         * Picks the tryout type from the kind of the given theme
         */
        fun createIntent(
            context: Context,
            source: String,
            theme: Theme2?,
            trackSpec: TrackSpec?
        ): Intent {
            // Type per theme class: ThemeItem gives 4, ThemePackage 1 (via createPackageIntent),
            // ThemeDownload 3 (via createDiyIntent), ThemeInfo 5, and null or any other class 15.
            return when (theme) {
                is ThemeItem -> createTypedIntent(
                    context,
                    4,
                    source,
                    trackSpec
                ).also {
                    // Replaces the package extra that createTypedIntent took from the current
                    // theme, so the page works on this theme rather than the applied one.
                    it.putExtra("key_package_name", theme.name)
                }
                is ThemePackage -> createPackageIntent(context, theme.packageName, source, trackSpec)
                is ThemeDownload -> createDiyIntent(context, theme.packageName, source, trackSpec)
                is ThemeInfo -> createTypedIntent(
                    context,
                    5,
                    source,
                    trackSpec
                ).also {
                    it.putExtra("key_package_name", theme.name)
                }
                else -> Intent(context, TryoutKeyboardActivity::class.java).apply {
                    // Built directly instead of through createTypedIntent, so the package extra
                    // stays empty and initList's preview branch falls back to the default theme.
                    putExtra("key_tryout_type", 15)
                    putExtra("key_package_name", "")
                    putExtra("key_source", source)
                    trackSpec?.let { NetworkUtil.putTrackSpec(this, it) }
                }
            }
        }

        /**
         * Theme package
         */
        fun createPackageIntent(
            context: Context,
            pkg: String,
            source: String,
            trackSpec: TrackSpec?
        ): Intent {
            // Same as createTypedIntent with type 1, except the package extra is replaced by pkg.
            return createTypedIntent(context, 1, source, trackSpec).apply {
                putExtra("key_package_name", pkg)
            }
        }

        /**
         * Diy theme
         */
        fun createDiyIntent(
            context: Context,
            pkg: String,
            source: String,
            trackSpec: TrackSpec?
        ): Intent {
            // Never reads the current theme. Type 3 is the value initData and onPostResume check
            // before showing the DIY row.
            return Intent(context, TryoutKeyboardActivity::class.java).apply {
                putExtra("key_tryout_type", 3)
                putExtra("key_package_name", pkg)
                putExtra("key_source", source)
                trackSpec?.let { NetworkUtil.putTrackSpec(this, it) }
            }
        }
    }

    /**
     * Default 1 matches parseIntent's fallback when the extra is missing.
     */
    private var tryoutType: Int = 1

    private var packageName = ""

    private var source = ""

    /**
     * Filled only from "key_target", which the companion factories never write, so it stays empty
     * unless a caller adds it. It is read by trackKey and trackName when source is
     * "more_keyboard".
     */
    private var target = ""

    private val viewModel: TryoutViewModel by viewModels()

    /**
     * Its items are replaced wholesale by the items observer in initData.
     */
    private val adapter = TryoutAdapter()

    // focuses the try-out field so the keyboard comes up
    private val showKeyboardRunnable: Runnable =
        Runnable {
            // Focus is requested first because showSoftInput acts on the focused view.
            // showActivate posts this runnable with a 200 ms delay.
            binding.etKeyboardTry.requestFocus()
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(binding.etKeyboardTry, InputMethodManager.SHOW_IMPLICIT)
        }

    private var layoutListener: KeyboardLayoutListener? = null

    /**
     * Set only by the DIY row click, so the next finish skips the exchange dialog and the exit ad.
     * finish resets it.
     */
    private var skipExitFlow = false

    private val listener = object : KeyboardLayoutListener.Listener {

        override fun onKeyboardShown() {
            // nothing to do while the keyboard is shown
        }

        // Rate prompt counter. While the stored count is below 2 and RateHelper allows it, each
        // hide adds one, and the hide that reaches 2 shows the dialog. Example: count 0 becomes 1
        // with no dialog; count 1 becomes 2 and the dialog shows; at 2 nothing more happens.
        override fun onKeyboardHidden() {
            // Skips all of this once the activity is finishing, so no dialog opens on a closing
            // page.
            if (isFinishing) return
            val rateHelper = RateHelper(this@TryoutKeyboardActivity)
            val shouldShow: Boolean = rateHelper.shouldShow()
            var rateComplete = false
            val keyboardCompleteCount = rateHelper.prefs.getInt("setup_keyboard_complete_count", 0)
            if (keyboardCompleteCount < 2) {
                if (shouldShow) {
                    val newCount = keyboardCompleteCount + 1
                    // show rate dialog
                    if (newCount == 2) {
                        rateHelper.showRateDialog(this@TryoutKeyboardActivity, null)
                        // finish reads this flag when deciding whether to load the exchange
                        // dialog.
                        rateHelper.prefs.edit().putBoolean("com.kikatech.theme.shared.preference.key.RATE", true).apply()
                        EventLogger.logEvent(this@TryoutKeyboardActivity, "theme_rate_dialog", "rate_dialog_show")
                        rateComplete = true
                    }
                    rateHelper.prefs.edit().putInt("setup_keyboard_complete_count", newCount).apply()
                }
            }

            if (rateComplete) {
                // Tells the shared exchange manager a rate dialog was shown. The no-dialog branch
                // of finish clears it again.
                AppExchangeManager.rateDialogShown = true
            }
        }
    }

    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only a RESULT_OK from the setup screen applies this page's theme; any other result
        // leaves the page as it was.
        if (it.resultCode == Activity.RESULT_OK) {
            checkThemeInstalled()
        }
    }

    override fun inflateBinding(): TryoutBinding {
        return TryoutBinding.inflate(layoutInflater)
    }

    override fun onLoadComplete() {
        super.onLoadComplete()
        StatusBarStyler.applyDefaultStatusBar(this)
    }

    override fun initData() {
        val model = viewModel
        // True means keyboard setup is still needed. The DIY row is added only when it is false
        // and the type is 3.
        val isTryKeyboard = KeyboardUtils.needsKeyboardSetup(this)
        val list = ArrayList<Multiple>()
        // The title row shows the current time as HH:mm in the default locale.
        val currentTime = SimpleDateFormat("HH:mm").format(Date())
        list.add(TryoutKeyboardTitle(0, currentTime))
        val shouldAddDiy = !isTryKeyboard && tryoutType == 3
        if (shouldAddDiy) {
            list.add(TryoutDiyKeyboard())
            // Sets the flag whose diyShown stream triggers the "diy_show" tracking below.
            model.diyShownData.value = EventWrapper(true)
        }
        model.itemsData.value = list

        // Watches the root layout, taking the navigation bar height into account. onDestroy
        // removes it from the view tree observer.
        layoutListener = KeyboardLayoutListener(
            binding.rootLayout,
            DisplayUtils.getNavBarHeight(this)
        )
        layoutListener!!.listeners.add(listener)

        // Replaces all adapter items and calls notifyDataSetChanged, so the list redraws fully on
        // every change.
        viewModel.items.observe(this@TryoutKeyboardActivity) {
            adapter.items.clear()
            adapter.items.addAll(it)
            adapter.notifyDataSetChanged()
            if (viewModel.itemsData.value?.none { it is TryoutKeyboardAd } == true) {
                binding.flPreview.visibility
            }
        }

        // themeApplied becomes true only after checkThemeInstalled applies a theme. The field is
        // opened only when the keyboard is not already showing.
        viewModel.themeApplied.observe(this, {
            if (it) {
                if (!InputMethodHelper.isKeyboardShowing(this, binding.etKeyboardTry)) {
                    showActivate()
                }
            }
        })

        viewModel.diyShown.observe(this, {
            viewModel.trackPage(intent, "diy_show")
        })

        TryoutNativeAd.loadInto(binding.adContainer, this)

        // Hides the ad container while an ad cover is shown and restores it afterwards. It goes
        // through the nullable _binding, so nothing happens when no binding is present.
        AdCoverManager.addListener(this, object : AdCoverManager.AdCoverListener {
            override fun onCoverHidden() {
                _binding?.adContainer?.let {
                    ViewUtils.visible(it)
                }
            }

            override fun onCoverShown() {
                _binding?.adContainer?.let {
                    ViewUtils.gone(it)
                }
            }

        })
    }

    override fun initPage() {
        // Must run first, because initList and both type switches below read the fields it sets.
        parseIntent()
        initList()
        binding.toolBar.setNavigationListener {
            InputMethodHelper.hideKeyboard(this)
            finish()
        }
        binding.tvActivate.setOnClickListener {
            // If setup is still needed, the setup screen opens for a result, which resultLauncher
            // handles; otherwise the try-out field opens directly.
            if (KeyboardUtils.needsKeyboardSetup(this)) resultLauncher.launch(Intent(this, SetupKeyboardActivity::class.java)) else showActivate()
        }
        // Tracking by type. Types 1, 3 and 9 go through the view model, and 15 sends its own
        // event. Every other type sends "theme_apply_page" with name, key, apply count and source.
        when (tryoutType) {
            1,
            3,
            9 -> viewModel.trackPage(intent, "show")
            15 -> AnalyticsHelper.track("check_out_activity_layout", "check_out_activity_layout_kb_open", NetworkUtil.newParams(App.getContext()))
            else -> {
                val paramsMap = NetworkUtil.newParams(App.getContext())
                paramsMap.put("name", trackName)
                paramsMap.put("key", trackKey)
                paramsMap.put("n", ApplyStats.getApplyCount(this).toString())
                paramsMap.put("source", source)
                AnalyticsHelper.track("theme_apply_page", "show", paramsMap)
            }
        }

        // Entry ad by type. getAdPlacement uses the same mapping for exit ads, so the two must be
        // changed together.
        when (tryoutType) {
            5 -> RecommendEnterAd
            9 -> AiEnterAd
            11 -> MagicPhotoEnterAd
            13 -> AiLogoEnterAd
            17 -> DiyRoomEnterAd.Interstitial
            else -> ApplyEnterAd
        }.show(this)
    }

    /**
     * Differs from trackName only in its fallback. For example, source "store" gives packageName
     * here but the toolbar's theme name there.
     */
    val trackKey: String
        get() = when (source) {
            "diy" -> "diy"
            "more_keyboard" -> target
            "keyboard" -> source
            else -> packageName
        }


    val trackName: String
        get() = when (source) {
            "diy" -> "diy"
            "more_keyboard" -> target
            "keyboard" -> source
            else -> binding.toolBar.themeName
        }

    /**
     * Exit-ad counterpart of the entry switch in initPage; onResume preloads it and finish shows
     * it.
     */
    fun getAdPlacement() = when (tryoutType) {
        5 -> RecommendExitAd
        9 -> AiExitAd
        11 -> MagicPhotoExitAd
        13 -> AiLogoExitAd
        17 -> DiyRoomExitAd.Interstitial
        else -> ApplyExitAd
    }

    fun parseIntent() {
        // Missing extras fall back to type 1 and empty strings. onNewIntent calls this again after
        // setIntent.
        intent?.let {
            tryoutType = it.getIntExtra("key_tryout_type", 1)
            packageName = it.getStringExtra("key_package_name").orEmpty()
            source = it.getStringExtra("key_source").orEmpty()
            target = it.getStringExtra("key_target").orEmpty()
        }
    }

    fun initList() {
        val list = binding.recyclerList
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list.layoutManager = layoutManager
        // Only the DIY row reacts. It opens theme creation with the page name "apply_page", then
        // finishes with skipExitFlow set, so no exchange dialog or exit ad appears.
        adapter.onItemClick = {
            if (it is TryoutDiyKeyboard) {
                val trackSpec = NetworkUtil.getTrackSpec(intent) ?: TrackSpec()
                trackSpec.pageName = "apply_page"
                val intent: Intent = CreateThemeActivity.createIntent(this, trackSpec, true)
                DisplayUtils.safeStartActivity(this, intent)
                skipExitFlow = true
                finish()
            }
        }
        list.adapter = adapter
        // Ad loading runs in lifecycleScope, which cancels it when the activity is destroyed.
        lifecycleScope.launch { viewModel.loadAd(this@TryoutKeyboardActivity) }
        binding.toolBar.bindTheme(packageName)

        // With setup done, the page's theme is applied and the field opened. Otherwise a static
        // preview of the theme is built.
        if (!KeyboardUtils.needsKeyboardSetup(this)) {
            checkThemeInstalled()
            if (!InputMethodHelper.isKeyboardShowing(this, binding.etKeyboardTry)) {
                showActivate()
            }
        } else {
            // the keyboard is not set up yet, so show a static preview of the theme
            val preview = binding.keyboardContainer
            val name = packageName
            preview.isPrepared = false
            val manager = AppInitManager.ThemeApplier.instance
            // Lookup order is installed, downloaded, custom, bundled, then default; an empty name
            // goes straight to the default. A null result leaves the preview without a controller.
            val theme: Theme2? = if (name.isEmpty()) {
                manager.getDefaultTheme(preview.context)
            } else {
                manager.findInstalledTheme(name)
                    ?: manager.findDownloadedTheme(name)
                    ?: manager.findCustomTheme(name)
                    ?: manager.findBundledTheme(name)
                    ?: manager.getDefaultTheme(preview.context)
            }
            if (theme != null) {
                preview.controller = KeyboardPreviewController(preview, theme)
            }
        }
    }

    fun checkThemeInstalled() {
        // Returns early when the theme is already current, without posting to themeAppliedData.
        // The lookup is installed, downloaded, theme items by name, then custom, with no default
        // fallback, so an unknown name posts false.
        if (AppInitManager.ThemeApplier.instance.isCurrentTheme(packageName)) {
            return
        }
        val model = viewModel
        val name = packageName
        val manager = AppInitManager.ThemeApplier.instance
        var theme: Theme2? = manager.findInstalledTheme(name)

        if (theme == null) {
            theme = manager.findDownloadedTheme(name)
        }

        if (theme == null) {
            val themeItems = manager.getThemeItems()
            theme = themeItems.firstOrNull { item -> item.name == name }
        }

        if (theme == null) {
            theme = AppInitManager.ThemeApplier.instance.findCustomTheme(name)
        }

        if (theme == null) {
            model.themeAppliedData.value = false
        } else {
            AppInitManager.ThemeApplier.instance.applyTheme(theme)
            model.themeAppliedData.value = true
        }
    }

    fun showActivate() {
        // Hides the preview and the activate button, then opens the field 200 ms later.
        ViewUtils.gone(binding.flPreview)
        ViewUtils.gone(binding.tvActivate)
        binding.etKeyboardTry.postDelayed(showKeyboardRunnable, 200)
    }

    override fun finish() {
        // Consumes the flag, so only the finish that follows the DIY click bypasses the exit flow.
        if (skipExitFlow) {
            skipExitFlow = false
            super.finish()
            return
        }

        // Finishing happens asynchronously. When a dialog is shown, this coroutine never calls
        // super.finish.
        lifecycleScope.launch {
            var dialog: AppExchangeDialog? = null
            // The exchange dialog is tried only when setup is done and the rate flag written by
            // the keyboard-hidden listener is true.
            if (!KeyboardUtils.needsKeyboardSetup(this@TryoutKeyboardActivity)
                && PreferenceHelper.getPreferences(this@TryoutKeyboardActivity).getBoolean("com.kikatech.theme.shared.preference.key.RATE", false)
            ) {
                dialog = AppExchangeManager.loadDialog(
                    this@TryoutKeyboardActivity,
                    AppExchangeApply,
                    "apply_exit"
                )
            }

            // With no dialog, the exit ad is shown, the activity finishes, and the shared rate
            // flag is cleared.
            if (dialog == null) {
                getAdPlacement().show(this@TryoutKeyboardActivity)
                super.finish()
                AppExchangeManager.rateDialogShown = false
            } else {
                dialog.showSafe(supportFragmentManager, "appExchange")
            }
        }
    }

    override fun onDestroy() {
        // Detaches the layout listener from the view tree, since the view can outlive the
        // activity's observer registration.
        layoutListener?.let {
            it.view.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        EventBus.getDefault().post(EventMessage(23, null))
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent comes first so parseIntent reads the new extras. initList then rebuilds the
        // preview and reloads the ad, while initData's item list stays as it is.
        setIntent(intent)
        parseIntent()
        initList()
    }

    override fun onPause() {
        super.onPause()

        val preview = binding.keyboardContainer
        // The players are paused first. The controller is then stopped and its handler cleared, so
        // no queued work runs while the page is paused; onResume restarts them.
        preview.controller?.let { controller ->
            controller.animationPlayer?.pause()
            if (controller.videoPlayer?.isPlaying() == true) {
                controller.videoPlayer!!.pause()
            }
            controller.musicPlayer?.pause()
        }
        preview.controller?.let { controller ->
            controller.isRunning = false
            controller.stop()
            controller.handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onPostResume() {
        super.onPostResume()

        // Setup state is checked again on each resume, because it can change while the page is in
        // the background.
        val isTryKeyboard = KeyboardUtils.needsKeyboardSetup(this)
        if (!isTryKeyboard && !InputMethodHelper.isKeyboardShowing(this, binding.etKeyboardTry)) {
            showActivate()
        }

        val model = viewModel
        // For type 3 only, keeps the DIY row in step with setup. Example: [title, diy] while setup
        // is needed becomes [title], posted only if the size changed. [title] after setup gets the
        // DIY row inserted at index 1, right after the title.
        if (tryoutType == 3) {
            val list = ArrayList<Multiple>()
            val old = model.itemsData.value
            old?.let { list.addAll(it) }
            val oldSize = list.size
            if (isTryKeyboard) {
                if (list.isNotEmpty()) {
                    list.removeAll { it is TryoutDiyKeyboard }
                    if (oldSize != list.size) {
                        model.itemsData.value = list
                    }
                }
            } else {
                val find = list.find { it is TryoutDiyKeyboard }
                if (find == null && list.size >= 1) {
                    list.add(1, TryoutDiyKeyboard())
                    model.itemsData.value = list
                    model.diyShownData.value = EventWrapper(true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val preview = binding.keyboardContainer
        // Resumes the players paused in onPause and starts the controller again.
        preview.controller?.let { controller ->
            controller.animationPlayer?.resume()
            controller.resumeVideo()
            controller.musicPlayer?.resume()
        }
        preview.controller?.start()
        // Preloads the exit ad so finish can show it. A remote style of "1" or "2" selects the
        // styled activation pop ad.
        getAdPlacement().load(this)
        val style = RemoteConfig.getString("activate_pop_style")
        (if (style == "1" || style == "2") ActivatePopStyledAd else ActivatePopAd).load(this)
    }

    override fun onStart() {
        super.onStart()
        // Marks the page visible between onStart and onStop.
        IntentHelper.setTryoutPageVisible(true)
    }

    override fun onStop() {
        super.onStop()
        IntentHelper.setTryoutPageVisible(false)
    }

    override fun getPageName() = "TryoutKeyboardActivity"
}
