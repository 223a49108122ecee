/*
 * Shows a sticker pack's detail page: a thumbnail, a title, a four-column grid of stickers and one
 * action button picked from the view model's numeric state. Clicks on download, unlock and apply
 * first pass a keyboard-setup check. Unlock opens a dialog whose unlock event shows a rewarded ad,
 * loading it and waiting if it is not ready. The ad listener, a timeout coroutine and
 * handleUnlockResult share waitingForAd and applyJob to decide whether a reward starts the
 * download or resets the dialog. Applying opens the tryout keyboard, broadcasts a close action
 * that finishes listening detail pages, and finishes this one.
 */
package com.bralerix.ui.detail

import adcore.UnlockListener
import adunits.ThemeTrackHelper
import ads.AdHelper
import ads.BackHelper
import ads.BannerHelper
import ads.EntryAd
import ads.UnlockAd
import ads.WallpaperViewModel
import analytics.Analytics
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import base.BindingActivity
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.plugin.ad.AdCoverManager
import download.DownloadDialog
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import config.AdConfig
import databinding.StickerDetailBinding
import download.DownloadViewModel
import app.config.LiveDataEventObserver as EventObserver
import keyboard.KeyboardUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sticker.StickerAdapter
import sticker.StickerViewModel
import style.ShareUtils
import extras.SourceBundles
import utils.IntentUtils
import app.ui.style.ViewUtils
import app.ui.style.hide
import app.ui.style.show

@SuppressLint("NotifyDataSetChanged")
class StickerDetailActivity : BindingActivity<StickerDetailBinding>() {

    private val stickerViewModel by viewModels<StickerViewModel>()
    private val downloadViewModel by viewModels<DownloadViewModel>()
    /**
     * Kept so that state 4 can tell whether the unlock dialog is still open and update it instead
     * of stacking a second dialog.
     */
    private var unlockDialog: DownloadDialog? = null
    private val stickerAdapter = StickerAdapter()
    /**
     * Holds the ad-wait timeout coroutine; onAdLoaded cancels it, and the unlock observer only
     * starts a new one when none is active.
     */
    private var applyJob: Job? = null

    override fun inflateBinding(): StickerDetailBinding {
        return StickerDetailBinding.inflate(layoutInflater)
    }

    /**
     * Registered with WallpaperViewModel in onSetupFinished and removed in onDestroy, so ad
     * callbacks reach this page only while it exists.
     */
    private val downloadListener = object : UnlockListener() {

        // Set while waiting for the ad to load, so it is shown as soon as it is ready.
        var waitingForAd = false

        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)

            // isRewarded comes from the UnlockListener base; a rewarded close starts the download,
            // any other close sets the dialog status back to 0.
            handleUnlockResult(isRewarded)
        }

        override fun onAdLoaded(oid: String) {
            // A load that arrives after the timeout has cleared waitingForAd, or after the page
            // began finishing, does not show the ad.
            if (!isFinishing && waitingForAd) {
                // Cancelling the timeout first stops runDownloadFlow from reporting a failed
                // unlock after the ad is already on screen.
                applyJob?.cancel()
                waitingForAd = false
                WallpaperViewModel.show(this@StickerDetailActivity)
            }
        }

        override fun onAdFailed(oid: String, errorMsg: String) {
            Analytics.reportAdError(oid, errorMsg)
        }
    }

    override fun onSetupFinished() {
        WallpaperViewModel.addListener(downloadListener)
        stickerViewModel.stickerItem.observe(this) { re ->
            Glide.with(binding!!.ivIcon).load(re.thumbUrl).into(binding!!.ivIcon)
            binding!!.tvTitle.text = re.title ?: ""
            binding!!.actionContainer.isVisible = true
            // When stickerConfigs is null the grid keeps its previous items; otherwise each
            // emission replaces them all.
            re.stickerContent?.stickerConfigs?.let {
                stickerAdapter.items.clear()
                stickerAdapter.items.addAll(it)
                stickerAdapter.notifyDataSetChanged()
            }
        }

        // States 1 and 3 show the download button, 3 also reports an unlock, 4 shows the progress
        // bar, 2 the unlock button and 5 the apply button; any other value leaves the views as
        // they are.
        stickerViewModel.state.observe(this) { s ->
            when (s) {
                1 -> {
                    showDownloadButton()
                }
                3 -> {
                    showDownloadButton()
                    stickerViewModel.reportDetail(intent, "unlock")
                }
                4 -> {
                    hideActionViews()
                    binding!!.pbDownloadPercent.isVisible = true
                    // While the unlock dialog is still open it is switched to status 1 in place;
                    // only without it is a separate download dialog shown.
                    if (unlockDialog?.isShowing() == true) {
                        downloadViewModel.setStatus(1)
                    } else {
                        val downloadDialog = DownloadDialog.newDownloadDialog()
                        downloadDialog.showDialog(supportFragmentManager, "DownloadDialog")
                    }
                }
                2 -> {
                    hideActionViews()
                    binding!!.tvUnlock.isVisible = true
                }
                5 -> {
                    hideActionViews()
                    binding!!.tvApply.isVisible = true
                    downloadViewModel.onDownloaded()
                }
            }
        }

        // Show the rewarded ad if it is ready, otherwise load it and wait for it.
        downloadViewModel.unlockEvent.observe(this, EventObserver {
            if (WallpaperViewModel.isLoaded()) {
                downloadListener.waitingForAd = false
                WallpaperViewModel.show(this)
            } else {
                downloadListener.waitingForAd = true
                WallpaperViewModel.load(this, null)
                downloadViewModel.setAdLoading(true)
                // Without this flag no timeout runs, so waitingForAd stays true until the ad
                // loads.
                if (AdConfig.isEnabled()) {
                    // A repeated unlock event while a timeout is already running does not start a
                    // second one.
                    if (applyJob?.isActive != true) {
                        applyJob = lifecycleScope.launch {
                            runDownloadFlow()
                        }
                    }
                }
            }
        })

        downloadViewModel.applyEvent.observe(this, EventObserver {
            openTryout()
        })

        downloadViewModel.reportEvent.observe(this) {
            stickerViewModel.reportUnlock(intent, it)
        }

        stickerViewModel.progress.observe(this) {
            binding!!.pbDownloadPercent.progress = it
            downloadViewModel.setProgress(it)
        }

        // The failure is forwarded so the download dialog can report it.
        stickerViewModel.downloadFailed.observe(this) { downloadViewModel.failed.value = it }

        // The sticker is loaded from the launching intent, whose extras createIntent fills.
        stickerViewModel.loadSticker(intent)

        // Both the system back action and ivClose end up here, so leaving always goes through
        // BackHelper.show before finishing.
        onBackPressedDispatcher.addCallback(this) {
            BackHelper.show(this@StickerDetailActivity)
            finish()
        }

        // The coroutine lives as long as lifecycleScope, so the close receiver is unregistered
        // when the activity is destroyed.
        lifecycleScope.launch {
            observeLifecycle()
        }

        // The banner container is hidden while a cover is shown and brought back when it is
        // dismissed.
        AdCoverManager.register(this, object : AdCoverManager.AdCoverListener {
            override fun onCoverShow() {
                binding?.adContainer?.hide()
            }

            override fun onCoverDismiss() {
                binding?.adContainer?.show()
            }
        })
    }

    override fun setupViews() {
        stickerViewModel.reportDetail(intent, "show")
        downloadViewModel.adPlacement = UnlockAd
        binding!!.rvList.layoutManager = GridLayoutManager(this, 4)
        binding!!.rvList.adapter = stickerAdapter

        binding!!.tvDownload.setOnClickListener { onClick(it) }
        binding!!.tvUnlock.setOnClickListener { onClick(it) }
        binding!!.tvApply.setOnClickListener { onClick(it) }
        binding!!.ivClose.setOnClickListener { onClick(it) }
        binding!!.ivShare.setOnClickListener { onClick(it) }

        EntryAd.show(this)
        BackHelper.preload(this)
    }

    private fun openTryout() {
        stickerViewModel.reportDetail(intent, "apply")
        // This local intent shadows the activity's; this.intent below is the launching intent,
        // from which the tryout extras are built.
        val intent = TryoutKeyboardActivity.createTypedIntent(this, 11, "", null)
        this.intent?.let {
            IntentUtils.attachExtra(intent, stickerViewModel.buildExtra(it, false))
        }
        startActivity(intent)
        // Every detail page registered in observeLifecycle finishes on this broadcast, including
        // this one, before finish runs here as well.
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("action_close_download_activity"))
        finish()
    }

    /**
     * Whatever result comes back, the action area is reset to the download button.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        showDownloadButton()
    }

    private fun onClick(view: View) {
        // While the keyboard needs setup, every click, close and share included, opens the setup
        // screen instead and the click itself is dropped.
        if (KeyboardUtils.needSetup(this)) {
            val bundle = SourceBundles.create("sticker", "other")
            val setupIntent = Intent(this, SetupKeyboardActivity::class.java)
            setupIntent.putExtra("extra_bundle", bundle)
            startActivity(setupIntent)
            return
        }
        when (view.id) {
            binding!!.tvDownload.id -> {
                stickerViewModel.download()
            }
            binding!!.tvUnlock.id -> {
                stickerViewModel.reportDetail(intent, "unlock_click")
                unlockDialog = DownloadDialog.newUnlockDialog()
                unlockDialog?.showDialog(supportFragmentManager, "UnlockDialog")
                stickerViewModel.reportUnlock(intent, "show")
            }
            binding!!.tvApply.id -> {
                stickerViewModel.reportDetail(intent, "apply_click")
                openTryout()
            }
            binding!!.ivClose.id -> onBackPressedDispatcher.onBackPressed()
            binding!!.ivShare.id -> ShareUtils.share(this, getString(R.string.sticker_share_content))
        }
    }

    /** Gives up waiting for the reward ad once its load timeout passes without it being shown. */
    private suspend fun runDownloadFlow() {
        // If onAdLoaded cancels this job, delay throws a cancellation and nothing below runs;
        // otherwise a page still waiting treats the unlock as failed and turns off the loading
        // indicator.
        delay(AdConfig.getRewardLoadTimeout())
        if (downloadListener.waitingForAd) {
            downloadListener.waitingForAd = false
            handleUnlockResult(false)
            downloadViewModel.setAdLoading(false)
        }
    }

    /** Closes this page while it lives when another download page applies its content. */
    private suspend fun observeLifecycle() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) = finish()
        }
        val broadcasts = LocalBroadcastManager.getInstance(applicationContext)
        broadcasts.registerReceiver(receiver, IntentFilter("action_close_download_activity"))
        try {
            // Suspends until lifecycleScope is cancelled; the finally block then unregisters the
            // receiver so it does not outlive the activity.
            awaitCancellation()
        } finally {
            broadcasts.unregisterReceiver(receiver)
        }
    }

    private fun handleUnlockResult(success: Boolean) {
        // Results that arrive while the page is finishing are ignored.
        if (isFinishing) return
        if (success) {
            // Setting state 3 first makes the state observer show the download button and report
            // the unlock before download moves the state on.
            stickerViewModel.mutableState.value = 3
            stickerViewModel.download()
        } else {
            downloadViewModel.setStatus(0)
        }
    }

    private fun showDownloadButton() {
        hideActionViews()
        binding!!.tvDownload.isVisible = true
    }

    /**
     * Hides all four action views so each caller can then show exactly one of them.
     */
    private fun hideActionViews() {
        binding!!.apply {
            tvDownload.isVisible = false
            tvApply.isVisible = false
            tvUnlock.isVisible = false
            pbDownloadPercent.isVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        WallpaperViewModel.removeListener(downloadListener)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the banner is shown again and each ad helper is preloaded each
        // time the page returns to the foreground.
        BannerHelper.show(binding!!.adContainer, this)
        WallpaperViewModel.preload(this)
        BackHelper.preload(this)
        AdHelper.preload(this)
        ThemeTrackHelper.preload(this)
    }

    override fun onSetupFinishedNotifier() {
        ViewUtils.setupWindow(this)
    }

    companion object {
        /**
         * Puts the sticker resource under "extra_sticker_res" and the page name under "page_name";
         * context may be null because it is passed straight to the Intent constructor.
         */
        fun createIntent(
            context: Context?,
            stickerRes: Parcelable,
            pageName: String
        ): Intent {
            val intent = Intent(context, StickerDetailActivity::class.java)
            intent.putExtra("extra_sticker_res", stickerRes)
            intent.putExtra("page_name", pageName)
            return intent
        }
    }
}
