/*
 * Screen shown after a custom keyboard theme is built, from which the user can apply it, unlock it
 * through a rewarded ad, or leave. onCreate wires the click targets and restyles a read-only
 * keyboard preview. It also subscribes one observer per view-model LiveData and starts the banner,
 * interstitial and unlock-ad loads. Unlocking runs through onUnlockClick, unlockListener and
 * refreshAdState, which share the pendingShow flag and previewJob. Applying either sends the user
 * to keyboard setup or applies the theme and flips themeApplied. handleApply and handleClose
 * decide what opens next, and every path through them finishes the activity.
 */
package com.bralerix.themecreator

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import base.BindingActivity
import ck.AutoCapsObserver
import ck.BackvoiceObserver
import ck.DwellObserver
import ck.ExpandedObserver
import ck.FlickObserver
import ck.LayoutDockedObserver
import ck.LayoutLeftObserver
import ck.SavePageInitTask
import ck.SoundObserver
import ck.SwitchBtnObserver
import ck.ThemeApplyObserver
import ck.ThemeCoverObserver
import ck.ThemeSaveObserver
import ck.ThemeStateObserver
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.plugin.manager.App
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import keyboard.KeyboardUtils
import dl.AdExperimentsManager
import customtheme.ui.PreviewHolder
import app.ui.style.StatusBarStyler
import app.ui.style.ViewUtils
import eq.IntentHelper
import analytics.AnalyticsHelper
import network.NetworkUtil
import fn.TryoutHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import li.UnlockListener
import lk.DiyThemeSaveViewModel
import lk.ThemeSaveArgs
import lk.ThemeSaveState
import mi.AdBannerLoader
import mi.AdInterstitialHelper
import mi.KeyboardSetupHelper
import mi.ThemeAdManager
import mi.UnlockManager
import ni.ThemeTrackHelper
import wd.AdRepository
import wi.DiySaveBinding
import themes.AppInitManager

class DiyThemeSaveActivity :
    BindingActivity<DiySaveBinding>(),
    View.OnClickListener,
    PreviewHolder.ThemeEffectListener {
    /**
     * Coroutine started when unlock is tapped before the ad has loaded; it is kept so repeated
     * taps don't start a second one while it is active, and onLoaded cancels it.
     */
    private var previewJob: Job? = null
    private lateinit var mPreviewHolder: PreviewHolder

    private val tryoutLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ -> }

    /**
     * Lazily created by viewModels, with ThemeSaveArgs built from the launching intent as the
     * factory, so the intent extras decide the view model's arguments.
     */
    val viewModel: DiyThemeSaveViewModel by viewModels { ThemeSaveArgs(intent) }

    private val setupLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        }

    /**
     * Registered with UnlockManager in onCreate and removed in onDestroy, so the manager only
     * calls back while this activity is alive.
     */
    private val unlockListener = object : UnlockListener {
        // True only between a tap on unlock with no ad loaded and the next load or direct show, so
        // onLoaded reacts only to loads the user is waiting for.
        var pendingShow = false

        override fun onRewarded(oid: String) {
            super.onRewarded(oid)
            // A finished rewarded ad is the only place here that tells the view model to unlock
            // the theme.
            viewModel.unlock()
        }

        override fun onLoaded(oid: String) {
            if (pendingShow) {
                // The awaited ad is ready, so the waiting coroutine is cancelled and the spinner
                // is swapped for the unlock button; clearing the flag stops later loads from
                // repeating this.
                previewJob?.cancel(null)
                refreshAdState()
                pendingShow = false
            }
        }
    }

    override fun inflateBinding(): DiySaveBinding {
        return DiySaveBinding.inflate(layoutInflater)
    }

    override fun applyWindowInsets() {
        StatusBarStyler.applyDefaultStatusBar(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vb = binding!!
        vb.ivDiyThemeSaveClose.setOnClickListener(this)
        vb.bgAdView.setOnClickListener(this)
        vb.tvAdUnlock.setOnClickListener(this)
        vb.tvDiyThemeSaveApply.setOnClickListener(this)
        vb.themePreviewLayout.setOnClickListener(this)

        // The holder wraps the included preview layout and gets this activity as its effect
        // listener, whose callbacks below do nothing; the trailing lambda is empty too.
        mPreviewHolder = PreviewHolder(vb.themePreview.root as ViewGroup, vb.fabKeyboardPreviewSwitch, this) { }
        // Editing controls are hidden or collapsed so the preview shows only the keyboard.
        mPreviewHolder.apply {
            touchLight.root.visibility = View.GONE
            toolbar.hide()
            previewCategory.hide()
            leftToolBar.collapse()
            toolbarExpandLayout.collapse()

            // Inner keys, function keys and the space bar get normalGap on both sides, while edge
            // rows get double the gap on their outer side only; with a 3px gap a left-column key
            // ends with a 6px left margin. Views whose params aren't MarginLayoutParams get their
            // params back unchanged.
            val normalGap = resources.getDimensionPixelSize(R.dimen.custom_keyboard_key_margin)
            keys.forEach { view ->
                val lp = view.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.leftMargin = normalGap
                    lp.rightMargin = normalGap
                }
                view.layoutParams = lp
            }
            // Colour 0 makes the key background transparent before the margins are set.
            functionKeys.forEach { view ->
                view.setBackgroundColor(0)
                val lp = view.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.leftMargin = normalGap
                    lp.rightMargin = normalGap
                }
                view.layoutParams = lp
            }
            space.layoutParams.let { lp ->
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.leftMargin = normalGap
                    lp.rightMargin = normalGap
                }
                space.layoutParams = lp
            }
            leftKeys.forEach { view ->
                view.setBackgroundColor(0)
                val lp = view.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.leftMargin = normalGap * 2
                }
                view.layoutParams = lp
            }
            rightKeys.forEach { view ->
                view.setBackgroundColor(0)
                val lp = view.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.rightMargin = normalGap * 2
                }
                view.layoutParams = lp
            }
            bottomKeys.forEach { view ->
                view.setBackgroundColor(0)
                val lp = view.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.bottomMargin = normalGap * 2
                }
                view.layoutParams = lp
            }
        }

        // Each LiveData drives its own observer; all but ThemeStateObserver receive this activity
        // so they can act on its views and methods.
        viewModel.viewState.observe(this, Observer(ThemeStateObserver))
        viewModel.state.observe(this, Observer(ThemeSaveObserver(this)))
        viewModel.applied.observe(this, Observer(ThemeApplyObserver(this)))
        viewModel.previewTheme.observe(this, Observer(ThemeCoverObserver(this)))
        viewModel.autoCaps.observe(this, Observer(AutoCapsObserver(this)))
        viewModel.backvoice.observe(this, Observer(BackvoiceObserver(this)))
        viewModel.dwell.observe(this, Observer(DwellObserver(this)))
        viewModel.expanded.observe(this, Observer(ExpandedObserver(this)))
        viewModel.flick.observe(this, Observer(FlickObserver(this)))
        viewModel.layoutDocked.observe(this, Observer(LayoutDockedObserver(this)))
        viewModel.layoutLeft.observe(this, Observer(LayoutLeftObserver(this)))
        viewModel.sound.observe(this, Observer(SoundObserver(this)))
        viewModel.switchBtn.observe(this, Observer(SwitchBtnObserver(this)))

        // Launched in lifecycleScope, so the init task is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch(block = SavePageInitTask())

        AdBannerLoader.show(vb.adContainer, this)
        AdInterstitialHelper.show(this)

        // The listener is added before the first load; pendingShow is still false, so that load
        // alone changes no views.
        UnlockManager.addListener(unlockListener)
        UnlockManager.load(this, null)

        AnalyticsHelper.logEvent("diy_finish_page", "show", NetworkUtil.getNetworkParams(App.getContext()))
        // Back events that reach the dispatcher route through handleClose.
        onBackPressedDispatcher.addCallback(this) {
            handleClose()
        }
    }

    override fun onDestroy() {
        UnlockManager.removeListener(unlockListener)
        super.onDestroy()
    }

    /**
     * Preloads run on every resume, including the return from setup or a shown ad.
     */
    override fun onResume() {
        super.onResume()
        KeyboardSetupHelper.preload(this)
        ThemeAdManager.preload(this)
        ThemeTrackHelper.preload(this)
    }

    /**
     * Not calling super means the dispatcher callback registered in onCreate is skipped on this
     * path; a saved theme has themeApplied reset to false before finishing.
     */
    override fun onBackPressed() {
        val currentTheme = viewModel.currentTheme
        if (currentTheme != null && currentTheme.isSaved) {
            viewModel.themeApplied.value = false
        }
        finish()
    }

    /**
     * Both branches finish this activity. With applied true, the tryout screen opens only when
     * TryoutHelper allows it. A null themeInfo passes empty key and timestamp strings.
     */
    fun handleApply(applied: Boolean) {
        if (applied) {
            val themeInfo = viewModel.themeInfo
            val isSuccess = TryoutHelper.shouldShowTryout(
                this,
                "diy",
                themeInfo?.key.orEmpty(),
                themeInfo?.customTheme?.timeStamp?.toString().orEmpty()
            )
            if (!isSuccess) {
                finish()
                return
            }
            startActivity(TryoutKeyboardActivity.createIntent(this, "diy", themeInfo, null))
            finish()
        } else {
            KeyboardSetupHelper.show(this)
            finish()
        }
    }

    /**
     * For a saved theme, handleApply(false) ends in the same KeyboardSetupHelper.show and finish
     * as the else branch, so both branches currently close the same way.
     */
    fun handleClose() {
        val currentTheme = viewModel.currentTheme
        if (currentTheme != null && currentTheme.isSaved) {
            handleApply(false)
        } else {
            KeyboardSetupHelper.show(this)
            finish()
        }
    }

    override fun onClick(view: View?) {
        // A null view yields a null id, which matches no branch.
        when (view?.id) {
            R.id.iv_diy_theme_save_close -> {
                handleClose()
            }
            R.id.bgAdView, R.id.tvAdUnlock -> {
                onUnlockClick()
            }
            R.id.tv_diy_theme_save_apply -> {
                // When the keyboard still needs setup, the setup screen is opened with a "diy"
                // bundle instead of applying. Bundle(3) is only a capacity hint and grows to hold
                // the five entries.
                if (KeyboardUtils.isSetupRequired(this)) {
                    val themeInfo = Bundle(3).also { info ->
                        info.putString("name", "diy")
                        info.putString("key", "diy")
                        info.putString("source", "diy")
                        info.putString("type", "diy")
                        info.putString("activate_source", "other")
                    }
                    val intent = Intent(this, SetupKeyboardActivity::class.java)
                    intent.putExtra("extra_bundle", themeInfo)
                    IntentHelper.launchSafely(setupLauncher, intent)
                } else {
                    // With no themeInfo nothing is applied and themeApplied is left unchanged, but
                    // the apply_click event below is still logged.
                    viewModel.themeInfo?.let { themeInfo ->
                        AppInitManager.instance.applyTheme(themeInfo)
                        viewModel.themeApplied.value = true
                    }
                    AnalyticsHelper.logEvent("diy_finish_page", "apply_click", NetworkUtil.getNetworkParams(App.getContext()))
                }
            }
            R.id.theme_preview_layout -> {
                onUnlockClick()
            }
        }
    }

    /**
     * Final state once the ad is ready or absent: spinner hidden, ad background and unlock label
     * visible.
     */
    fun showUnlockButton() {
        val vb = binding!!
        ViewUtils.hide(vb.loadingIV)
        ViewUtils.show(vb.bgAdView)
        ViewUtils.show(vb.tvAdUnlock)
    }

    fun onUnlockClick() {
        val curValue = viewModel.state.value
        // Taps in any state other than PURCHASE are ignored and log nothing.
        if (curValue != ThemeSaveState.PURCHASE) return
        val hasPurchase = UnlockManager.isLoaded()
        if (!hasPurchase) {
            // No ad loaded yet: mark the tap as pending, request a load and show the spinner or
            // button from the current cache.
            unlockListener.pendingShow = true
            UnlockManager.load(this, null)
            refreshAdState()
            if (AdExperimentsManager.showInterstitial) {
                // Launches only when the experiment flag is on and no earlier job is still
                // running.
                if (previewJob == null || previewJob?.isActive != true) {
                    previewJob = lifecycleScope.launch(block = UnlockCoroutine(this))
                }
            }
        } else {
            unlockListener.pendingShow = false
            // A loaded ad is shown at once, so pendingShow is cleared to keep onLoaded from acting
            // later.
            UnlockManager.show(this)
        }
        AnalyticsHelper.logEvent("diy_finish_page", "unlock_click", NetworkUtil.getNetworkParams(App.getContext()))
    }

    // Shows the spinner while the unlock ad is still loading, otherwise the unlock button.
    fun refreshAdState() {
        // Skipped while finishing so views of a closing screen aren't changed.
        if (isFinishing) return
        val adCache =
            AdRepository.getAd(UnlockManager.oid) ?: return showUnlockButton()
        val isAdLoading = adCache.isLoading(null)
        if (isAdLoading) {
            val vb = binding!!
            ViewUtils.hide(vb.tvAdUnlock)
            ViewUtils.show(vb.bgAdView)
            ViewUtils.show(vb.loadingIV)
        } else {
            showUnlockButton()
        }
    }

    /**
     * The preview's effect callbacks do nothing here, so sound, reset, alpha and blur events from
     * PreviewHolder leave this screen unchanged.
     */
    override fun onPreviewSoundChanged(soundLevel: Int) {

    }

    override fun onPreviewReset() {
    }

    override fun onPreviewAlphaChanged(
        alpha: Float,
        isContainerDuck: Boolean
    ) {
    }

    override fun onPreviewBlurChanged(numberRadius: Int) {
    }

    /**
     * Name this screen reports as its page.
     */
    override fun getPageName(): String {
        return "DiyThemeSaveActivity"
    }

    companion object {
        const val DEFAULT_CODE: Int = 0
    }
}
