/*
 * Previews a finished DIY keyboard theme, gets it unlocked through a rewarded ad, then saves it
 * and closes. initTheme reads the theme from ThemeStorage, draws the keyboard preview and passes
 * the theme to sharedViewModel, while initViews links view-model LiveData to UI changes. The
 * unlock path runs from the action button through showUnlockProgress to requestReward, which shows
 * the ad or preloads it under a timeout job. rewardListener callbacks cancel that job and settle
 * the result through applyUnlockResult. Every exit goes through saveAndFinish, which copies
 * unlocked types into ThemeUnlockStore and may broadcast the finish action that finishReceiver
 * listens for.
 */
package com.quaberia.diy.theme.complete

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.BindingActivity
import com.ikeyboard.theme.aesthetic.clouds.R
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.receiver.DiyFinishReceiver
import com.bralerix.model.CustomTheme2
import com.bralerix.plugin.track.TrackSpec
import adbase.AdListener
import ads.AdConfigManager
import ads.AdInterstitialHelper
import ads.AdManager
import ads.AdSlotManager
import ads.ThemeAdManager
import ads.UnlockAdManager
import analytics.Analytics
import cache.ThemeStorage
import databinding.DiyCompleteBinding
import download.DownloadDialog
import display.DisplayUtils
import app.config.EventWrapper
import app.config.LiveDataEventObserver
import app.ui.style.ViewUtils
import tracking.EventLogger
import network.NetworkUtil
import provider.ViewModelStoreOwnerProvider
import unlock.ThemeUnlockStore
import ic.ActionLabelObserver
import ic.ThemeViewModel
import lk.ThemeSaveArgs
import dl.AdExperimentsManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import themedownload.DownloadViewModel
import kotlinx.coroutines.launch

class DiyThemeCompleteActivity : BindingActivity<DiyCompleteBinding>() {
    companion object {
        const val DEFAULT_INT = 0
    }

    val themeViewModel: ThemeViewModel by viewModels { ViewModelStoreOwnerProvider.getFactory(this) }
    val sharedViewModel: SharedViewModel by viewModels()
    private val dialogViewModel: DownloadViewModel by viewModels()

    /**
     * NetworkUtil.init fills this from the stored theme's track in initTheme, and again whenever
     * themeViewModel publishes trackInfo.
     */
    val trackSpec = TrackSpec()

    var diyTheme: DiyCompleteTheme? = null
    var customTheme: CustomTheme2? = null
    var downloadDialog: DownloadDialog? = null

    /**
     * Holds the reward timeout coroutine from requestReward. It is cancelled when the ad loads, or
     * errors, while a reward is still awaited.
     */
    var job: Job? = null

    override fun inflateBinding(): DiyCompleteBinding {
        return DiyCompleteBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // Paired with removeListener in onDestroy so the listener is not left registered after the
        // screen is gone.
        AdManager.addListener(rewardListener)

        // Unregistered in onDestroy. saveAndFinish sends this same action, so this screen also
        // receives its own broadcast.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(finishReceiver, IntentFilter("action_finish_diy_event"))

        viewBinding!!.ivBack.setOnClickListener(clickListener)
        viewBinding!!.btnAction.setOnClickListener(clickListener)

        themeViewModel.themeReady.observe(this) {
            showActionButton()
        }
        themeViewModel.unlockStarted.observe(this) {
            showUnlockProgress(true)
        }
        themeViewModel.finishRequest.observe(this) {
            saveAndFinish()
        }
        themeViewModel.appliedTheme.observe(this) {
        }
        themeViewModel.trackInfo.observe(this) {
            NetworkUtil.init(trackSpec, it)
        }
        sharedViewModel.preloadInterstitial.observe(this) {
            AdInterstitialHelper.preload(this)
        }
        sharedViewModel.unlockEvent.observe(
            this,
            LiveDataEventObserver {
                applyUnlockResult(it)
            }
        )
        sharedViewModel.preloadAd.observe(this) {
            AdInterstitialHelper.preload(this)
        }
        sharedViewModel.unlockProgressEvent.observe(
            this,
            LiveDataEventObserver {
                showUnlockProgress(it)
            }
        )
        // The dialog's unlock button asks for the reward again; a settled unlock closes it.
        dialogViewModel.unlockEvent.observe(this, LiveDataEventObserver { requestReward() })
        // A changed theme state means the unlock has settled. It clears the dialog's loading state
        // and closes the dialog, and dismissAllowingStateLoss avoids an error if state was already
        // saved. Then the action button comes back.
        sharedViewModel.themeState.observe(this) {
            dialogViewModel.setAdLoading(false)
            if (downloadDialog?.isShowing() == true) downloadDialog?.dismissAllowingStateLoss()
            showActionButton()
        }
        // A second observer on the same LiveData. Both run on each change, and this one updates
        // the action label.
        sharedViewModel.themeState.observe(this, Observer(ActionLabelObserver(this)))

        // Back goes through saveAndFinish so that unlocked types are stored before the screen
        // closes.
        onBackPressedDispatcher.addCallback { saveAndFinish() }
    }

    override fun initTheme() {
        // A missing entry gives null, which leaves customTheme null and skips the preview. A value
        // of any other type fails the cast.
        diyTheme =
            ThemeStorage.get("key_custom_theme") as DiyCompleteTheme?
        customTheme = diyTheme?.theme

        NetworkUtil.init(trackSpec, diyTheme?.track)
        AdInterstitialHelper.show(this)

        customTheme?.let {
            // The adjusted image is preferred. The original image is used only when no adjusted
            // one exists.
            val themeBitmap =
                if (diyTheme?.adjustImageBitmap != null) {
                    diyTheme?.adjustImageBitmap
                } else {
                    diyTheme?.imageBitmap
                }
            viewBinding!!.keyboardView.apply {
                setType(1)
                setKbBackground(themeBitmap)
                setKbTextColor(it)
            }
        }

        viewBinding!!.progressBar.apply {
            tvProgress.text = getString(R.string.diy_save_theme_progress_text)
            ViewUtils.gone(root)
        }

        // The theme is passed on even when null.
        sharedViewModel.initData(applicationContext, diyTheme)
    }

    val rewardListener = object : AdListener() {

        override fun onAdError(oid: String, errorMsg: String) {
            Analytics.reportAdError(oid, errorMsg)
            // A failure is reported, and the timeout cancelled, only if a reward was awaited. The
            // flag is cleared in either case.
            if (sharedViewModel.waitingReward) {
                sharedViewModel.onRewardFailed()
                job?.cancel()
            }
            sharedViewModel.waitingReward = false
        }

        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            applyUnlockResult(rewarded)
        }

        override fun onAdLoaded(oid: String) {
            // The ad is not shown on a closing screen. The timeout is cancelled first so it cannot
            // report a failure after the ad has appeared.
            if (!isFinishing && sharedViewModel.waitingReward) {
                job?.cancel()
                AdManager.show(this@DiyThemeCompleteActivity)
            }
        }
    }

    /**
     * Stored unlocks are replaced only when this session unlocked something, so an empty list
     * never wipes earlier entries. The finish broadcast goes out only once a theme has been
     * applied.
     */
    fun saveAndFinish() {
        if (sharedViewModel.unlockedTypes.isNotEmpty()) {
            ThemeUnlockStore.unlockedTypes.apply {
                clear()
                addAll(sharedViewModel.unlockedTypes)
            }
        }
        if (themeViewModel.appliedTheme.value != null) {
            val intent = Intent("action_finish_diy_event")
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        }
        finish()
    }

    fun showActionButton() {
        sharedViewModel.actionButtonShown.value = true
        DisplayUtils.refresh(this)
        viewBinding?.apply {
            // The label reads "save" once any type is unlocked, otherwise "unlock".
            val text =
                if (sharedViewModel.unlockedTypes.isNotEmpty()) {
                    getString(R.string.custom_save)
                } else {
                    getString(R.string.unlock)
                }
            ViewUtils.gone(progressBar.root)
            btnAction.text = text
            btnAction.visibility = View.VISIBLE
        }
    }

    fun showUnlockProgress(byVideo: Boolean) {
        sharedViewModel.unlockStatus = 2
        if (byVideo) {
            // A new dialog is created only when none is showing, so repeated taps reuse the open
            // one.
            if (downloadDialog?.isShowing() != true) {
                val bundle = Bundle()
                bundle.putInt("key_type", 1)
                val dialog = DownloadDialog()
                dialog.arguments = bundle
                downloadDialog = dialog
                downloadDialog?.showDialog(supportFragmentManager, "DownloadDialog")
            }
            sharedViewModel.startUnlockEvent.value = EventWrapper(true)
            if (sharedViewModel.unlockStatus == 2) {
                EventLogger.log("diytheme_unlock")
            }
        }
        viewBinding!!.apply {
            ViewUtils.gone(btnAction)
            progressBar.root.visibility = View.VISIBLE
        }
        // The request is queued on the view's message queue, so the dialog and visibility changes
        // are handled before the ad is requested.
        viewBinding?.keyboardView?.post { if (byVideo) requestReward() }
    }

    /** Shows the reward ad, or loads it and waits a limited time for it. */
    private fun requestReward() {
        // The flag is set before showing or preloading, so listener callbacks that arrive during
        // the call count for this request.
        sharedViewModel.waitingReward = true
        // When the ad shows at once, no loading state or timeout is needed.
        if (AdManager.show(this)) return
        dialogViewModel.setAdLoading(true)
        AdManager.preload(this)
        // If no ad has loaded or failed by rewardTimeout, the wait is reported as a failure.
        job = lifecycleScope.launch {
            delay(AdExperimentsManager.rewardTimeout)
            if (sharedViewModel.waitingReward) sharedViewModel.onRewardFailed()
        }
    }

    fun applyUnlockResult(rewardComplete: Boolean) {
        // Clearing the flag first means a later ad error does not report this request as failed
        // again.
        sharedViewModel.waitingReward = false
        sharedViewModel.applyUnlockResult(rewardComplete)
        // The (type, completed) pair is published only when an unlock item exists.
        sharedViewModel.unlockItem?.let {
            sharedViewModel.unlockResult.value = EventWrapper(Pair(it.type, rewardComplete))
        }
    }

    override fun onDestroy() {
        AdManager.removeListener(rewardListener)
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(finishReceiver)
        super.onDestroy()
    }

    val finishReceiver = object : DiyFinishReceiver() {
        override fun onFinishEvent() {
            // Skips a second finish when the screen is already closing.
            if (isFinishing) {
                return
            }
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The key border style is reapplied on every resume, together with the banner and all ad
        // preloads below.
        customTheme?.let { viewBinding!!.keyboardView.setKeyBorderStyle(it) }
        AdConfigManager.loadBanner(viewBinding!!.adContainer, this)
        AdConfigManager.preload(this)
        AdManager.preload(this)
        AdSlotManager.preload(this)
        ThemeAdManager.preload(this)
        UnlockAdManager.preload(this)
        AdInterstitialHelper.preload(this)
    }

    /** Back closes; the action unlocks while nothing may be saved, else opens the save page. */
    val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.ivBack -> saveAndFinish()
            R.id.btnAction ->
                if (sharedViewModel.unlockedTypes.isEmpty()) showUnlockProgress(true)
                else resultLauncher.launch(ThemeSaveArgs.createIntent(this, "key_custom_theme"))
        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts. Any result,
     * including a cancel, ends in saveAndFinish.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            saveAndFinish()
        }
}
