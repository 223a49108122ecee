/*
 * Shows a theme's detail page: preview and name, a two-column feed of related items, and one
 * status panel that offers download, unlock or apply. Intent extras are parsed into
 * ThemeDetailViewModel, which loads data and publishes LiveData that initObservers turns into view
 * changes. Download progress and status come back as local broadcasts, matched by URL, and are
 * written into the view model. A locked theme is unlocked through a reward ad: DownloadViewModel's
 * unlock event shows or loads the ad, and rewardListener or a timeout job calls
 * handleUnlockResult, which starts the download on success. Listeners and the receiver are
 * registered in initObservers and removed in onDestroy.
 */
package com.bralerix.ui.themes.detail.style2

import adbase.UnlockListener
import adlistener.AdListener
import adpreload.ResumeAdManager
import ads.InterstitialAdManager
import ads.NativeAdManager
import ads.RewardAdManager
import analytics.Analytics
import analytics.AnalyticsParams
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import base.BindingActivity
import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R
import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import com.bralerix.data.model.Item
import com.bralerix.data.model.NativeAdItem
import com.bralerix.data.model.ThemePageItem
import com.bralerix.plugin.manager.App
import com.bralerix.service.PackThemeDownloadService
import download.DownloadDialog
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import app.config.LiveDataEventObserver
import common.SafeClickListener
import config.AdConfig
import core.ContextProvider
import databinding.ThemeStyle2ActivityBinding
import events.EventMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import pack.PackageWatcher
import app.feed.FeedAdapter
import themedetail.ThemeDetailViewModel
import themedownload.DownloadViewModel
import themedownload.ThemeStatus
import theme.ThemeApplier
import display.DisplayUtils
import app.ui.style.gone
import app.ui.style.show

class ThemeDetailStyle2Activity : BindingActivity<ThemeStyle2ActivityBinding>() {

    companion object {
        /**
         * Fallback value passed to getIntExtra for the theme_details_type extra in parseIntent.
         */
        private const val DEFAULT_ARG = 0
    }

    private val themeViewModel by viewModels<ThemeDetailViewModel>()
    private val downloadViewModel by viewModels<DownloadViewModel>()
    private val adapter = FeedAdapter()
    private var downloadDialog: DownloadDialog? = null
    /**
     * Closing the ad and failing to show it both end the unlock attempt; after the super call, the
     * inherited unlocked value decides whether handleUnlockResult starts the download or brings
     * back the unlock button.
     */
    private val rewardListener = object : UnlockListener() {
        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            handleUnlockResult(unlocked)
        }

        override fun onAdFailedToShow(oid: String) {
            super.onAdFailedToShow(oid)
            handleUnlockResult(unlocked)
        }

        override fun onAdLoaded(oid: String) {
            // Acts only while the page is waiting for an ad that the unlock event requested;
            // cancelling loadJob stops the timeout from reporting a failure after the ad is
            // already on screen.
            if (!isFinishing && themeViewModel.isWaitingAd) {
                loadJob?.cancel()
                RewardAdManager.show(this@ThemeDetailStyle2Activity)
                binding.loadingBar.gone()
            }
        }
    }

    private val nativeAdListener = object : AdListener {
        // Inserts at most one native ad into the feed. It returns early when there is no list yet,
        // when the list already holds a NativeAdItem, or when the manager has no ad to hand out.
        override fun onAdLoaded(oid: String) {
            val value = themeViewModel.itemsData.value ?: return
            val hasAd = value.any { it is NativeAdItem }
            if (hasAd) return
            val adItem = NativeAdManager.getNativeAd() ?: return
            // Copies the current list so addNativeAd works on a new list instead of the one
            // itemsData holds, then publishes the copy.
            val list = arrayListOf<Item>()
            list.addAll(value)
            themeViewModel.addNativeAd(list, adItem)
            themeViewModel.itemsData.value = list
        }

        override fun onAdClosed(oid: String) {
        }

        override fun onAdFailedToShow(oid: String) {
        }

        override fun onAdClicked(oid: String) {
        }

        override fun onAdShown(oid: String) {
        }

        override fun onAdLoadFailed(oid: String, error: String) {
        }
    }

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (isPageDestroyed) return
            if (intent == null) return
            val action = intent.action
            val url = intent.getStringExtra("url")
            // Only broadcasts for this page's download URL count. TextUtils.equals treats two
            // nulls as equal, so a missing url extra matches while downloadUrl is also null.
            if (TextUtils.equals(url, themeViewModel.downloadUrl)) {
                if (action == "com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED") {
                    // -1 stands for a missing progress extra.
                    val progress = intent.getIntExtra("progress", -1)
                    themeViewModel.progressData.value = progress
                } else if (action == "com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED") {
                    val status = intent.getIntExtra("status", -1)
                    val showTip = intent.getBooleanExtra("show_tip", false)
                    // A failure only sets failedData when the sender asked for a tip; other
                    // statuses fall through, and refreshStatus runs after every status broadcast.
                    when {
                        status == PackThemeDownloadService.STATUS_DONE -> {
                            // On success the local theme list is refreshed, an event is posted on
                            // the default EventBus, and the view model is told the download
                            // finished.
                            ThemeApplier.Holder.instance.refreshLocalThemes()
                            EventBus.getDefault()
                                .post(EventMessage(46, null))
                            themeViewModel.onDownloadFinished(true)
                        }

                        status == PackThemeDownloadService.STATUS_FAILED && showTip -> {
                            themeViewModel.failedData.value = true
                            themeViewModel.onDownloadFinished(false)
                        }
                    }
                    themeViewModel.refreshStatus()
                }
            }
        }
    }


    override fun inflateBinding(): ThemeStyle2ActivityBinding {
        return ThemeStyle2ActivityBinding.inflate(layoutInflater)
    }

    override fun initObservers() {
        // Each registration here is undone in onDestroy, and the two must stay paired.
        RewardAdManager.addListener(rewardListener)
        NativeAdManager.addListener(nativeAdListener)
        val filter = IntentFilter()
        filter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED")
        filter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED")
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(downloadReceiver, filter)
        binding.ivClose.setOnClickListener { finish() }
        binding.statusView.setRetryListener { themeViewModel.loadData() }
        // The same button applies a theme that is already downloaded or installed, and otherwise
        // starts a download.
        binding.tvAction.setOnClickListener(SafeClickListener {
            when (themeViewModel.themeStatus.value) {
                ThemeStatus.DOWNLOADED, ThemeStatus.INSTALLED -> openTryout("button")
                else -> startDownload()
            }
        })
        binding.btnUnlock.setOnClickListener(SafeClickListener {
            themeViewModel.requestUnlock()
        })

        themeViewModel.loading.observe(this) {
            binding.statusView.setLoadingVisible(it)
        }
        themeViewModel.theme.observe(this) { theme ->
            Glide.with(this)
                .load(theme.preview)
                .placeholder(R.drawable.promotion_theme_placeholder)
                .into(binding.ivPreview)
            binding.tvName.text = theme.name
        }
        themeViewModel.items.observe(this) {
            adapter.items.clear()
            adapter.items.addAll(it)
            adapter.notifyDataSetChanged()
        }
        // The error state follows the flag both ways, but the toast appears only when it turns
        // true.
        themeViewModel.dataError.observe(this) { dataError ->
            if (dataError) {
                Toast.makeText(this, R.string.connection_error_network, Toast.LENGTH_SHORT).show()
            }
            binding.statusView.setErrorVisible(dataError)
        }
        // Each status decides which of the unlock panel, the download panel and the action button
        // is visible. NOT_DOWNLOADED and UNLOCKED share the Download button layout, and any other
        // status leaves the views as they are.
        themeViewModel.themeStatus.observe(this) { status ->
            when (status) {
                ThemeStatus.NOT_DOWNLOADED, ThemeStatus.UNLOCKED -> updateActionButton(false)
                ThemeStatus.DOWNLOADED, ThemeStatus.INSTALLED -> {
                    binding.tvThemeStatus.text = getString(R.string.download_theme_success_text)
                    binding.flUnlock.gone()
                    binding.flDownload.gone()
                    binding.tvAction.text = getString(R.string.action_apply_title)
                    binding.tvAction.show()
                }

                ThemeStatus.DOWNLOADING -> {
                    binding.flDownload.show()
                    binding.pbDownloadPercent.show()
                    binding.tvDownloadPercent.show()
                    binding.tvAction.gone()
                }

                ThemeStatus.LOCKED -> {
                    binding.tvThemeStatus.text = getString(R.string.unlock_keyboard_theme_hint_text)
                    binding.flUnlock.show()
                    binding.loadingBar.gone()
                    binding.btnUnlock.show()
                    binding.tvAction.gone()
                    binding.flDownload.gone()
                }

                else -> {
                }
            }
        }
        themeViewModel.downloadProgress.observe(this) { progress ->
            if (progress in 0..100) {
                binding.pbDownloadPercent.progress = progress
                binding.tvDownloadPercent.text = "$progress%"
                downloadViewModel.updateProgress(progress)
            }
            if (progress == 100) {
                downloadViewModel.onDownloadComplete()
            }
        }
        themeViewModel.downloadFailed.observe(this) { failed ->
            if (failed) {
                showToast(R.string.download_failed)
                downloadViewModel.failed.value = true
            }
        }
        // If the download dialog is already showing, it gets unlock state 1 instead of a second
        // dialog opening; otherwise a new dialog is shown and kept in downloadDialog.
        themeViewModel.showDownload.observe(this) {
            binding.tvAction.gone()
            binding.flUnlock.gone()
            binding.flDownload.show()
            val dialog = downloadDialog
            if (dialog != null && dialog.isShowing()) {
                downloadViewModel.setUnlockState(1)
            } else {
                downloadDialog = DownloadDialog.newInstance().also { it.showDialog(supportFragmentManager, "DownloadDialog") }
            }
        }
        themeViewModel.reloadAd.observe(this) {
            NativeAdManager.preload(this)
        }
        // A cached reward ad is shown at once. Otherwise the ad is loaded, and
        // rewardListener.onAdLoaded shows it when it arrives.
        downloadViewModel.unlockEvent.observe(this, LiveDataEventObserver {
            if (RewardAdManager.isLoaded()) {
                RewardAdManager.show(this)
            } else {
                themeViewModel.isWaitingAd = true
                downloadViewModel.setAdLoading(true)
                binding.loadingBar.visibility = View.VISIBLE
                binding.btnUnlock.gone()
                RewardAdManager.load(this, null)
                if (AdConfig.isRewardTimeoutEnabled()) {
                    // A running timer is not replaced, so repeated unlock requests keep the first
                    // deadline.
                    if (loadJob?.isActive != true) {
                        // Gives up waiting for the reward ad once the configured time has passed
                        loadJob = lifecycleScope.launch {
                            delay(AdConfig.getRewardLoadTimeout())
                            // The timer fails the unlock only if no ad has ended the wait;
                            // handleUnlockResult clears isWaitingAd, and onAdLoaded cancels this
                            // job.
                            if (themeViewModel.isWaitingAd) {
                                handleUnlockResult(false)
                            }
                        }
                    }
                }
            }
        })
        downloadViewModel.applyEvent.observe(this, LiveDataEventObserver {
            openTryout("popup")
        })
        // Status is requested once in a coroutine after every observer above is attached, so its
        // result reaches the themeStatus observer.
        lifecycleScope.launch {
            themeViewModel.refreshStatus()
        }
    }

    override fun initViews() {
        parseIntent()
        // A tapped feed theme opens a detail page for that item with source theme_detail_feed; if
        // the intent reaches this instance instead, onNewIntent parses it again.
        adapter.onThemeClick = { item: ThemePageItem ->
            val pageItem = item.pageItem.toItem()
            val intent = Intent(this, ThemeDetailStyle2Activity::class.java)
            intent.putExtra("key_source", "theme_detail_feed")
            intent.putExtra("key_item", pageItem)
            startActivity(intent)
        }
        val manager = GridLayoutManager(this, 2)
        // Native ad rows span both columns; every other row takes one of the two.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getItemViewType(position) == R.layout.native_ad_item) 2 else 1
            }
        }
        binding.recyclerList.layoutManager = manager
        binding.recyclerList.adapter = adapter
        binding.pbDownloadPercent.progress = 0
        binding.tvDownloadPercent.text = "0%"
        binding.tvDownloadPercent.gone()
        val screenWidth = DisplayUtils.getScreenWidth(this)
        val screenHeight = DisplayUtils.getScreenHeight(this)
        val aspectRatio = screenHeight.toFloat() / screenWidth
        // Taller screens get more space above and below the header
        val topRatio: Float
        val bottomRatio: Float
        // For example, a 1080x2340 screen has a ratio of about 2.17 and takes the first branch:
        // top padding 280 px and bottom padding 163 px. A 1080x1920 screen, at about 1.78, gets 86
        // px and 28 px.
        if (aspectRatio >= 1.9) {
            topRatio = 0.12F
            bottomRatio = 0.07F
        } else if (aspectRatio >= 1.8) {
            topRatio = 0.11F
            bottomRatio = 0.05F
        } else {
            topRatio = 0.045F
            bottomRatio = 0.015F
        }
        val horizontalPadding =
            resources.getDimensionPixelSize(R.dimen.theme_detail_header_padding_horizontal)
        binding.root.post {
            val topPadding = (screenHeight * topRatio).toInt()
            val bottomPadding = (screenHeight * bottomRatio).toInt()
            binding.llMainLayout.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
        }
    }

    override fun setupStatusBar() {
        DisplayUtils.setTransparent(this)
    }

    override fun getPageName(): String {
        return "ThemeDetailStyle2Activity"
    }

    /**
     * The listeners and the receiver come off before super.onDestroy, mirroring their registration
     * in initObservers.
     */
    override fun onDestroy() {
        RewardAdManager.removeListener(rewardListener)
        NativeAdManager.removeListener(nativeAdListener)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(downloadReceiver)
        super.onDestroy()
    }

    /**
     * The new intent replaces the stored one before parseIntent reads it and reloads data; the
     * header is expanded and the list scrolled up so the new theme starts in view.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        parseIntent()
        binding.appBarLayout.setExpanded(true, true)
        binding.recyclerList.smoothScrollToPosition(0)
    }

    /**
     * Preloads all four ad types on each resume, covering the interstitial shown on finish, the
     * reward ad used to unlock, the feed's native ad and the resume ad.
     */
    override fun onResume() {
        super.onResume()
        InterstitialAdManager.preload(this)
        RewardAdManager.preload(this)
        NativeAdManager.preload(this)
        ResumeAdManager.preload(this)
    }

    /**
     * Every path out of the page goes through here, including the close button and openTryout, so
     * the interstitial manager is asked to show an ad first.
     */
    override fun finish() {
        InterstitialAdManager.show(this)
        super.finish()
    }

    /**
     * Ends an unlock attempt started by the reward listener or the timeout, and does nothing while
     * the activity is finishing. On failure the loading bar gives way to the unlock button and the
     * dialog returns to state 0. On success the theme is marked unlocked, the Download button
     * comes back and the download starts at once.
     */
    private fun handleUnlockResult(unlocked: Boolean) {
        if (isFinishing) return
        themeViewModel.isWaitingAd = false
        if (!unlocked) {
            binding.loadingBar.gone()

            binding.btnUnlock.show()
            downloadViewModel.setUnlockState(0)
            return
        }
        themeViewModel.isUnlocked = true
        updateActionButton(true)
        startDownload()
    }


    /**
     * A RESULT_OK from an activity started through this launcher triggers a status refresh.
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            themeViewModel.refreshStatus()
        }
    }

    private var loadJob: Job? = null
    /**
     * Resets the panel to a visible Download button with both sub-panels hidden; the flag only
     * picks the status text.
     */
    private fun updateActionButton(unlocked: Boolean) = with(binding) {
        if (unlocked) {
            tvThemeStatus.text = getString(R.string.unlock_keyboard_successfully)
        } else {
            tvThemeStatus.text = getString(R.string.download_theme_description)
        }
        flDownload.gone()
        flUnlock.gone()

        tvAction.text = getString(R.string.download)
        tvAction.show()
    }

    /**
     * Starts downloading the theme pack and reports the download event.
     */
    private fun startDownload() {
        val themePkgUrl = themeViewModel.downloadUrl
        // With a null or blank URL, or a blank package name, nothing happens; this covers a tap
        // before data has arrived.
        if (!themePkgUrl.isNullOrBlank() && !themeViewModel.themePackageName.isBlank()) {
            // The downloading flag is set and the package watched before the service is started.
            themeViewModel.downloading.value = true
            PackageWatcher.getInstance().watch(themeViewModel.themePackageName)
            PackThemeDownloadService.startDownload(
                ContextProvider.getInstance().getContext(),
                themeViewModel.theme.value?.name ?: "",
                themePkgUrl,
                themeViewModel.themePackageName
            )
            // The download event is tracked only after the service has been asked to start.
            val eventParam = AnalyticsParams.create(App.getContext())
            eventParam.put("name", themeViewModel.theme.value?.name ?: "")
            eventParam.put("key", themeViewModel.theme.value?.pkg_name ?: "")
            eventParam.put("source", themeViewModel.source)
            Analytics.track("rs_detail_page", "download", eventParam)
        }
    }


    /**
     * Opens the keyboard tryout for this package, passing the current source, then logs the apply
     * event and closes this page; type records whether the button or the popup asked for it.
     */
    private fun openTryout(type: String) {
        val intent = Intent(this, TryoutKeyboardActivity::class.java)
        intent.putExtra("key_tryout_type", 3)
        intent.putExtra("key_package_name", themeViewModel.themePackageName)
        intent.putExtra("key_source", themeViewModel.source)
        startActivity(intent)

        val eventParam = AnalyticsParams.create(applicationContext)
        eventParam.put("name", themeViewModel.theme.value?.name ?: "")
        eventParam.put("key", themeViewModel.theme.value?.pkg_name ?: "")
        eventParam.put("source", themeViewModel.source)
        eventParam.put("operate", type)
        Analytics.track("rs_detail_page", "apply", eventParam)
        finish()
    }
    /**
     * The theme comes from the first source present: a Theme extra, then an Item, then the plain
     * key and package_name strings, with empty strings when they are absent.
     */
    private fun parseIntent() {
        val i = intent ?: return

        i.getIntExtra("theme_details_type", DEFAULT_ARG)
        val item = i.getParcelableExtra<com.bralerix.model.app.Item>("key_item")
        val theme = i.getSerializableExtra("key_theme") as Theme?
        themeViewModel.source = i.getStringExtra("key_source").orEmpty()
        if (theme != null) {
            themeViewModel.themeKey = theme.key.orEmpty()
            themeViewModel.themePackageName = theme.pkg_name.orEmpty()
        } else if (item != null) {
            themeViewModel.themeKey = item.key.orEmpty()
            themeViewModel.themePackageName = item.pkgName.orEmpty()
        } else {
            themeViewModel.themeKey = i.getStringExtra("key").orEmpty()
            themeViewModel.themePackageName = i.getStringExtra("package_name").orEmpty()
        }
        themeViewModel.isForVip = i.getBooleanExtra("key_for_vip", false)
        i.getParcelableExtra<Designer>("key_designer")
        // The show event carries the item's name and package when an Item came in, and otherwise
        // only the resolved package name.
        val eventParam = AnalyticsParams.create(App.getContext())
        if (item != null) {
            eventParam.put("name", item.name)
            eventParam.put("key", item.pkgName)
        } else {
            eventParam.put("key", themeViewModel.themePackageName)
        }
        eventParam.put("source", themeViewModel.source)
        Analytics.track("rs_detail_page", "show", eventParam)
        // Data loads last, after key, package name, source and the VIP flag are all set.
        themeViewModel.loadData()
    }
}
