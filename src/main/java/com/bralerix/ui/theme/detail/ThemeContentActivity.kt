/*
 * Shows a theme's detail page and forwards its taps and download updates to ThemeContentViewModel,
 * which is built from the launching intent. onCreate hooks each LiveData of the view model to a
 * small observer object that updates the bound views or performs an action, then sets the initial
 * progress state. Download progress and status arrive as local broadcasts. The inner receiver
 * filters them by the view model's download URL, writes them into the view model's data and then
 * refreshes its state. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.bralerix.ui.theme.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.BindingActivity
import com.ikeyboard.theme.aesthetic.clouds.R
import events.EventMessage
import com.bralerix.event.app.AppEvents
import com.bralerix.service.PackThemeDownloadService
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import core.AppContext
import databinding.ThemeContentBinding
import themes.AppInitManager
import model.ThemeAccessType
import network.NetworkUtil
import org.greenrobot.eventbus.EventBus
import report.ReportHelper
import style.ShareUtils
import app.ui.style.StatusBarStyler
import themedetail.AccessTypeBinder
import themedetail.AuthorPageAction
import themedetail.AvatarLoader
import themedetail.DesignerNameBinder
import themedetail.DownloadFailedAction
import themedetail.DownloadProgressBinder
import themedetail.DownloadSizeBinder
import themedetail.DownloadTipAction
import themedetail.SameAuthorAction
import themedetail.ShowNetworkErrorToast
import themedetail.ShowToastAction
import themedetail.ThemeContentViewModel
import themedetail.ThemeContentViewModelFactory
import themedetail.ThemePreviewLoader
import themedetail.ThemeStateBinder
import themedetail.TryKeyboardAction
import tracking.ThemeTrackHelper

class ThemeContentActivity : BindingActivity<ThemeContentBinding>(), View.OnClickListener {

    /**
     * The factory receives the launching intent, so the view model is created from that intent's
     * data.
     */
    private val viewModel: ThemeContentViewModel by viewModels { ThemeContentViewModelFactory(intent) }

    override fun inflateBinding(): ThemeContentBinding {
        return ThemeContentBinding.inflate(layoutInflater)
    }

    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    private var downloadReceiver: DownloadPackThemeReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the LiveData observers are attached. The receiver writes into the view
        // model directly, so it does not depend on those observers.
        registerDownloadObserver()

        // Every observer is bound to this activity's lifecycle. Each one gets values only while
        // the page is at least started and is removed on destroy.
        viewModel.dataError.observe(this, Observer(ShowNetworkErrorToast))
        viewModel.preview.observe(this, Observer(ThemePreviewLoader(this)))
        viewModel.avatar.observe(this, Observer(AvatarLoader(this)))
        viewModel.designerName.observe(this, Observer(DesignerNameBinder(this)))
        viewModel.downloadSize.observe(this, Observer(DownloadSizeBinder(this)))
        viewModel.accessType.observe(this, Observer(AccessTypeBinder(this)))
        viewModel.tryKeyboard.observe(this, Observer(TryKeyboardAction(this)))
        viewModel.downloadProgress.observe(this, Observer(DownloadProgressBinder(this)))
        viewModel.downloadTip.observe(this, Observer(DownloadTipAction(this)))
        viewModel.downloadFailed.observe(this, Observer(DownloadFailedAction(this)))
        viewModel.authorPage.observe(this, Observer(AuthorPageAction(this)))
        viewModel.sameAuthor.observe(this, Observer(SameAuthorAction(this)))
        viewModel.toastMessage.observe(this, Observer(ShowToastAction))
        viewModel.themeState.observe(this, Observer(ThemeStateBinder(this)))

        // The layout sends its clicks to onClick through this listener. The progress starts at
        // STATE_NONE with a 0% label.
        binding.clickListener = this
        binding.progress = STATE_NONE
        binding.progressText = "0%"
    }

    override fun onResume() {
        super.onResume()
        // Reports the theme page as shown on every resume, including returns from other
        // activities.
        ThemeTrackHelper.onThemeShow(this)
    }

    /**
     * Dispatches on the clicked view's id. A null view matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when {
            v?.id == R.id.iv_theme_content_close -> {
                onBackPressed()
            }
            v?.id == R.id.view_ad_unlock -> {
                logEvent("theme_detail_unlock")
                viewModel.unlock()
            }
            v?.id == R.id.tv_theme_download -> {
                logEvent("theme_detail_download")
                viewModel.download()
            }
            v?.id == R.id.tv_theme_apply -> {
                logEvent("theme_detail_apply")
                val theme = viewModel.theme
                // A null package name is passed on as an empty string.
                val themePackage = viewModel.packageName ?: ""
                val intent = Intent(this, TryoutKeyboardActivity::class.java)
                intent.putExtra("key_tryout_type", 3)
                intent.putExtra("key_package_name", themePackage)
                intent.putExtra("key_source", "")
                // The report extras hold the theme's name and package, and each is empty when the
                // theme is null.
                val extra = NetworkUtil.buildExtra(this)
                extra.put("name", theme?.name ?: "")
                extra.put("key", theme?.pkg_name ?: "")
                ReportHelper.report(AppContext.getInstance().getContext(), "rs_detail_page", "apply", extra)
                startActivity(intent)
                // The detail page closes once the tryout keyboard has been started.
                finish()
            }
            v?.id == R.id.iv_theme_share -> {
                logEvent("theme_detail_share")
                ShareUtils.share(this, getString(R.string.theme_share_content))
            }
            // Tapping either the avatar or the author name leads to the same author selection.
            v?.id == R.id.iv_author_avatar || v?.id == R.id.tv_author_name -> {
                viewModel.authorSelect()
            }
            // A tap on the preview acts like the download button for free themes and like the
            // unlock button for reward-unlock themes, logging the same event as those buttons. Any
            // other access type, or a null value, does nothing.
            v?.id == R.id.image_preview -> {
                if (viewModel.accessType.value == ThemeAccessType.FREE) {
                    logEvent("theme_detail_download")
                } else if (viewModel.accessType.value == ThemeAccessType.REWARD_UNLOCK) {
                    logEvent("theme_detail_unlock")
                }
                when (viewModel.accessType.value) {
                    ThemeAccessType.FREE -> {
                        viewModel.download()
                    }
                    ThemeAccessType.REWARD_UNLOCK -> {
                        viewModel.unlock()
                    }
                    else -> {}
                }

            }
        }
    }

    private fun logEvent(event: String) {
        // Tracks only the event name; the remaining arguments are empty strings and null.
        AppEvents.track(event, "", "", null)
    }

    /**
     * Listens for both the status-changed and progress-changed actions. LocalBroadcastManager
     * delivers only broadcasts sent inside this app's process. The receiver is created once and
     * reused.
     */
    private fun registerDownloadObserver() {
        val downloadFilter = IntentFilter()
        downloadFilter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED")
        downloadFilter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED")
        if (downloadReceiver == null) {
            downloadReceiver = DownloadPackThemeReceiver()
        }
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(downloadReceiver!!, downloadFilter)
    }

    inner class DownloadPackThemeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            // Broadcasts that arrive after the page is destroyed are dropped.
            if (isPageDestroyed) {
                return
            }
            val vm = viewModel

            intent?.also {
                val action = it.action
                val url = it.getStringExtra("url")
                // Only updates for this page's download URL are handled, and broadcasts for other
                // URLs are ignored. TextUtils.equals treats two nulls as equal, so a null URL
                // matches only a null view model URL.
                if (!TextUtils.equals(url, vm.downloadUrl)) {
                    return
                }

                when (action) {
                    "com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED" -> {
                        // A progress value missing from the intent is stored as -1.
                        val progress = it.getIntExtra("progress", -1)
                        vm.downloadProgressData.value = progress
                    }
                    "com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED" -> {
                        // A missing status reads as -1 and falls into the empty else branch, so
                        // only the state refresh below runs.
                        val status = it.getIntExtra("status", -1)
                        val showTip = it.getBooleanExtra("show_tip", false)

                        when (status) {
                            PackThemeDownloadService.STATUS_DONE -> {
                                // A finished download reloads the current theme and notifies
                                // EventBus subscribers.
                                AppInitManager.ThemeApplier.instance.reloadTheme()
                                EventBus.getDefault().post(EventMessage(46, null))
                            }
                            PackThemeDownloadService.STATUS_FAILED -> {
                                // A failure shows the download tip only when the sender set
                                // show_tip, which defaults to false.
                                if (showTip) {
                                    vm.downloadTipData.value = true
                                }
                            }
                            else -> {
                            }
                        }
                        // Every status broadcast, including unknown statuses, ends with a state
                        // refresh so the view model recomputes its state from the new download
                        // status.
                        vm.refreshState()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun setupWindow() {
        StatusBarStyler.applyDefaultStatusBar(this)
    }

    override fun getPageName(): String {
        return "ThemeContentActivity"
    }

    override fun onDestroy() {
        // The receiver is unregistered before super.onDestroy, so it gets no further broadcasts
        // once the page is torn down.
        downloadReceiver?.run {
            LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(this)
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Initial value for the binding's progress, set in onCreate.
         */
        val STATE_NONE = 0
    }
}
