/*
 * Shows a full preview of one wallpaper and lets the user set it or unlock it from that page. On
 * the first resume, loadArguments reads the wallpaper from the fragment arguments. detailModel
 * then supplies the loading, error, image, content and icon states that the observers turn into
 * view changes. The set-as and unlock flows work through dialogs and the activity-scoped
 * unlockModel, and a finished set opens the result page and closes the host activity. Lifecycle
 * callbacks start and stop any PlayableView content and turn the orientation listener on and off.
 */
package app.wallpaper.preview

import android.animation.ObjectAnimator
import android.content.Intent
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bralerix.data.model.wallpaper.State
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bralerix.data.model.wallpaper.set
import com.bralerix.ui.result.WallpaperResultActivity
import com.bralerix.ui.wallpaper.detail.WallpaperDetailNewActivity
import dn.SetAsDialogFragment
import ee.PlayableView
import androidx.core.content.res.ResourcesCompat
import com.ikeyboard.theme.aesthetic.clouds.R
import display.DisplayUtils as ScreenUtils
import h.BaseBindingFragment
import kotlinx.coroutines.launch
import app.config.EventWrapper
import app.config.LiveDataEventObserver
import te.WallpaperSetter
import uk.UnlockViewModel
import wi.PreviewBinding

/**
 * 壁纸详情预览页
 */
class WallpaperPreviewFragment : BaseBindingFragment<PreviewBinding>() {

    private val detailModel: DetailViewModel by viewModels()
    /**
     * Scoped to the activity, so other fragments of the same activity share it and its events;
     * handlers below compare wallpapers for that reason.
     */
    private val unlockModel: UnlockViewModel by activityViewModels()
    private val previewModel: PreviewViewModel by viewModels()

    private var orientationListener: OrientationEventListener? = null
    /**
     * Read in onResume, where a true value opens the result page; it is also set from the set-as
     * dialog result.
     */
    private var applyPending = false
    /**
     * Makes sure the fragment-lifetime observers are added only once, even though
     * observeViewModels runs again for every new view.
     */
    private var eventsObserved = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PreviewBinding {
        return PreviewBinding.inflate(inflater, container, false)
    }

    override fun observeViewModels() {

        // 加载状态
        detailModel.loading.observe(viewLifecycleOwner, Observer { loading ->
            binding.loadingView.isVisible = loading
            binding.loadingBar.isVisible = loading
        })

        // 错误状态，可重试
        detailModel.error.observe(viewLifecycleOwner, Observer { error ->
            binding.statusView.setErrorVisible(error)
            // Retry runs loadArguments again, which posts the wallpaper again and restarts the
            // internal or remote load.
            binding.statusView.setRetryListener { loadArguments() }
        })

        // 预览图
        detailModel.wallpaperImage.observe(viewLifecycleOwner, Observer {
            // Internal wallpapers show a bundled drawable; remote ones load the full image with
            // thumbUrl as a low-resolution thumbnail until it arrives.
            if (it.isInternalWallpaper()) {
                Glide.with(binding.ivPreview)
                    .load(ResourcesCompat.getDrawable(resources, R.drawable.wallpaper_internal, null))
                    .into(binding.ivPreview)
            } else {
                Glide.with(binding.ivPreview)
                    .load(it.content.imageUrl)
                    .thumbnail(Glide.with(binding.ivPreview).load(it.thumbUrl))
                    .centerCrop()
                    .into(binding.ivPreview)
            }
        })

        // 壁纸内容
        detailModel.contentData.observe(viewLifecycleOwner, Observer { content ->
            // 配置预览页引导
            val entryFrom = activity?.intent?.getIntExtra("extra_entry_from", -1)
            // This is -1 when the intent has no such extra, and null when the fragment is not
            // attached to an activity.
            previewModel.entryFrom = entryFrom
            // 配置壁纸
            val wallpaper = detailModel.wallpaper
            if (wallpaper != null) {
                previewModel.wallpaper = wallpaper
                // The load runs in previewModel's scope, so it is tied to that ViewModel and not
                // to the current view.
                previewModel.viewModelScope.launch {
                    previewModel.loadPreview(wallpaper)
                }
            }
            val layoutWidth = binding.wallpaperLayout.width
            val screenWidth = ScreenUtils.getScreenWidth(binding.wallpaperLayout.context)
            // The content is scaled by the layout-to-screen width ratio, for example a 540 px
            // layout on a 1080 px screen gives 0.5.
            binding.wallpaperLayout.setViewScale(layoutWidth / screenWidth.toFloat())
            binding.wallpaperLayout.setData(content)
            // After 300 ms the placeholder preview image is cleared so the rendered content shows
            // instead. The view may be gone by then, so the nullable _binding is read.
            binding.ivPreview.postDelayed({ _binding?.ivPreview?.setImageDrawable(null) }, 300)
        })

        detailModel.iconState.observe(viewLifecycleOwner, Observer {
            // Both icons are hidden first: 2 shows unlock, 1 or 4 shows setup, and any other value
            // leaves both hidden.
            binding.ivSetup.isVisible = false
            binding.ivUnlock.isVisible = false
            when (it) {
                2 -> {
                    binding.ivUnlock.isVisible = true
                }
                1 -> {
                    binding.ivSetup.isVisible = true
                }
                4 -> {
                    binding.ivSetup.isVisible = true
                }
            }
        })

        // These observers use the fragment's own lifecycle rather than viewLifecycleOwner, so they
        // outlive view recreation and are added with the first view only. unlockModel is
        // activity-scoped, so each handler first drops events that belong to another page's
        // wallpaper.
        if (!eventsObserved) {
            eventsObserved = true
            // An apply event from the shared unlock flow opens the same set-as dialog that the
            // setup icon opens.
            unlockModel.applyEvent.observe(this) {
                if (unlockModel.wallpaper != detailModel.wallpaper) {
                    return@observe
                }
                showSetAsDialog()
                detailModel.trackClick(arguments, "apply_click")
            }
            unlockModel.unlockEvent.observe(this) {
                if (unlockModel.wallpaper != detailModel.wallpaper) {
                    return@observe
                }
                // 解锁壁纸之后，停留页面直接进行设置
                detailModel.wallpaper?.also {
                    // The live wallpaper is marked State(1) before it is set, and applyState
                    // becomes STATE_SETTING.
                    detailModel.wallpaperLive.value?.also { wallpaperLive ->
                        wallpaperLive.state?.set(State(1))
                    }
                    WallpaperSetter.setWallpaper(it)

                    detailModel.applyState.value = WallpaperState.STATE_SETTING
                }
                // Tracked even when detailModel.wallpaper is null and nothing was set.
                detailModel.track(arguments, "unlock")
            }
            unlockModel.unlockClickEvent.observe(this) {
                if (unlockModel.wallpaper != detailModel.wallpaper) {
                    return@observe
                }
                detailModel.trackClick(arguments, "unlock_click")
            }
        }

        previewModel.guideVisible.observe(
            viewLifecycleOwner,
            LiveDataEventObserver {
                binding.layoutPreviewGuid.isVisible = it
            }
        )

        previewModel.showAnimation.observe(viewLifecycleOwner, LiveDataEventObserver {
            // The tags checked here are the ones used when the unlock and set-as dialogs are
            // shown, so the hint never slides in over an open dialog.
            if (parentFragmentManager.findFragmentByTag("unlock") != null ||
                parentFragmentManager.findFragmentByTag("set_as") != null
            ) {
                return@LiveDataEventObserver
            }
            _binding?.tvFindMore?.let { findMore ->
                findMore.isVisible = true
                // Slides in from one own-width to the right, for example a 200 px wide view starts
                // at translationX 200 and ends at 0.
                ObjectAnimator.ofFloat(
                    findMore,
                    "translationX",
                    findMore.width.toFloat(),
                    0f
                ).start()
                detailModel.trackShow(arguments, "show")
            }
        })
    }

    override fun setupListeners() {
        binding.ivSetup.setOnClickListener { showSetAsDialog() }
        binding.ivUnlock.setOnClickListener { showUnlockDialog() }
        binding.tvFindMore.setOnClickListener { closeHostActivity(true) }
        // A tap on the guide asks previewModel to show the orientation guide again, even if it has
        // already been shown.
        binding.layoutPreviewGuid.setOnClickListener { previewModel.showOrientationGuide(force = true) }

        orientationListener = object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                // 设备偏离竖直方向后结束方向引导
                if (previewModel.isOrientationPending && orientation in (30..330)) {
                    previewModel.isOrientationPending = false
                    previewModel.orientationEvent.value = EventWrapper(false)
                    previewModel.onPortraitReached()
                }
            }
        }.apply { enable() }
    }

    private fun closeHostActivity(doResult: Boolean) {
        // Nothing happens, not even the broadcast, when the host is not
        // WallpaperDetailNewActivity.
        val hostActivity = activity as? WallpaperDetailNewActivity ?: return
        // 通知关闭下载页
        LocalBroadcastManager.getInstance(hostActivity.applicationContext)
            .sendBroadcast(Intent("action_close_download_activity"))
        // The flag is set before finish so the activity can see it while finishing.
        hostActivity.finishWithResult = doResult
        hostActivity.finish()
    }

    private fun openResultPage() {
        val hostActivity = activity ?: return
        WallpaperResultActivity.start(hostActivity, detailModel.wallpaper)
        // The result page is started first, then the host closes with finishWithResult false.
        closeHostActivity(false)
    }

    private fun loadArguments() {
        val wallpaper: Wallpaper =
            arguments?.getParcelable("extra_preview_wallpaper") ?: return
        // Posted before loading starts, so the unlock handler can mark its state later.
        detailModel.wallpaperLive.value = wallpaper

        if (wallpaper.isInternalWallpaper()) {
            // 内置壁纸直接使用参数赋值Wallpaper数据实体
            detailModel.wallpaper = wallpaper
            detailModel.loadInternal()
            return
        } else {
            // 远程壁纸异步加载
            detailModel.viewModelScope.launch {
                detailModel.loadRemoteWallpaper(wallpaper)
            }
        }
    }

    private fun showSetAsDialog() {
        // Registered before the dialog is shown, so the "wallpaper_set" result comes back here;
        // calling again replaces the earlier listener for that key.
        setFragmentResultListener("wallpaper_set") { _, bundle ->
            when (bundle.getInt("result")) {
                // Result values that match no target leave applyState as it was.
                WallpaperSetter.TARGET_LOCK -> detailModel.applyState.value =
                    WallpaperState.STATE_SET_LOCK
                WallpaperSetter.TARGET_HOME_AND_LOCK -> detailModel.applyState.value =
                    WallpaperState.STATE_SETTING
                WallpaperSetter.TARGET_HOME -> detailModel.applyState.value =
                    WallpaperState.STATE_SET_HOME
            }
            // A wallpaper set (a non-zero result) is an apply pending for the result page.
            applyPending = bundle.getInt("result") != 0
            if (applyPending) {
                applyPending = false
                openResultPage()
            } else {
                // On a zero result the fragment's own arguments go into the result bundle under
                // "argument" before previewModel handles the return.
                arguments?.let { bundle.putBundle("argument", it) }
                previewModel.onReturnFromDialog(bundle)
            }
        }
        // With no wallpaper loaded yet, the result listener stays registered but no dialog opens
        // and nothing is tracked.
        val wallpaper = detailModel.wallpaper ?: return
        val pageName = arguments?.getString("page_name")
        val setAsDialog = SetAsDialogFragment().apply {
            arguments = bundleOf(
                "wallpaper" to wallpaper,
                "page_name" to pageName,
                "extra_hide_nav_bar" to false
            )
        }
        setAsDialog.show(parentFragmentManager, "set_as")
        detailModel.track(arguments, "apply_click")
    }

    private fun showUnlockDialog() {
        val wallpaper = detailModel.wallpaper ?: return
        // Internal wallpapers never enter the unlock flow and are not tracked.
        if (wallpaper.isInternalWallpaper()) {
            return
        }

        // The wallpaper goes to unlockModel before the need-unlock check, and the click is tracked
        // whether or not the sheet is shown.
        unlockModel.prepareApply(wallpaper)
        if (unlockModel.needUnlockWallpaper()) {
            val pageName = arguments?.getString("page_name")
            val unlockBottomFragment = UnlockBottomFragment().apply {
                arguments = bundleOf("page_name" to pageName)
            }
            unlockBottomFragment.show(parentFragmentManager, "unlock")
        }
        detailModel.trackClick(arguments, "unlock_click")
    }

    override fun onDestroyView() {
        // 销毁前屏播放器资源
        binding.wallpaperLayout.removeAllViews()
        (binding.wallpaperLayout.contentView as? PlayableView)?.release()

        // Stops sensor callbacks for this view; setupListeners makes a new listener for the next
        // view.
        orientationListener?.disable()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag lets onResume see that playback must start again.
        binding.wallpaperLayout.isPlaying = false
        (binding.wallpaperLayout.contentView as? PlayableView)?.stop()
    }

    override fun onResume() {
        super.onResume()
        // 首次进入时加载参数中的壁纸
        if (detailModel.wallpaper == null) {
            loadArguments()
            detailModel.track(arguments, "show")
        }
        // Content is started only when it was stopped, so repeated resumes do not start it twice.
        if (!binding.wallpaperLayout.isPlaying) {
            binding.wallpaperLayout.isPlaying = true
            (binding.wallpaperLayout.contentView as? PlayableView)?.start()
        }
        // 有待处理的结果时打开结果页
        if (applyPending) {
            applyPending = false
            openResultPage()
        }
    }
}
