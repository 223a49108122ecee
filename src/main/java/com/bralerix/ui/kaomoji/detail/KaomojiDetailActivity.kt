/*
 * Shows one kaomoji, text-art or quote resource, picked by a key and a numeric type from the
 * launching intent, as a list with a title and a single action button. initViews reads those
 * extras and builds the list. observeData links the view model's LiveData to the loading, error
 * and content views, to the button choice and to the download listener, and then starts the load
 * and the ad check. Unlock, download and apply clicks call back into the view model, and apply
 * hands off to the tryout keyboard screen. Ads are shown after create, bound on each resume and
 * loaded on destroy.
 */
package com.bralerix.ui.kaomoji.detail

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import adunit.AdTypeEnum
import adunit.ApplyAd
import adunit.BannerAd
import adunit.LeaveAd
import adunit.TryoutAd
import adunit.UnlockAd
import base.BindingActivity
import app.config.ViewClickUtils
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.gyf.immersionbar.ImmersionBar
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.plugin.ad.AdCoverManager
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import databinding.ActivityKaomojiDetailBinding
import app.zallerio.RectItemDecoration
import display.DisplayUtils
import app.ui.style.hide
import app.ui.style.show
import intents.IntentUtils
import kaomoji.DownloadHelper
import kaomoji.KaomojiAdapter
import kaomoji.KaomojiContentItem
import kaomoji.KaomojiDetailViewModel
import keyboard.KeyboardUtils
import network.NetworkUtil
import extras.createBundle

class KaomojiDetailActivity : BindingActivity<ActivityKaomojiDetailBinding>() {

    companion object {
        /**
         * Puts the key, type and source under the extra names that initViews reads back; the type
         * is not checked here, so an unknown value falls through to the else branches further
         * down.
         */
        fun createIntent(context: Context, resKey: String?, resType: Int, source: String?) =
            Intent(context, KaomojiDetailActivity::class.java).apply {
                putExtra("key_source", source)
                putExtra("res_key", resKey)
                putExtra("res_type", resType)
            }
    }

    private val downloadHelper = DownloadHelper(this)

    /**
     * Stays null when the intent has no "res_key", and is passed to load as it is.
     */
    internal var resKey: String? = null

    /**
     * Default 1 is the same fallback initViews uses when the extra or the intent is missing.
     */
    private var resType = 1

    private var adapter: KaomojiAdapter? = null

    private val viewModel by viewModels<KaomojiDetailViewModel>()

    override fun initStatusBar() {
        try {
            ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.status_bar)
                .statusBarDarkFont(true, 0.2f)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(false)
                .navigationBarEnable(true)
                .init()
        } catch (e: Exception) {
        }
    }

    override fun observeData() {
        // INVISIBLE, unlike GONE, keeps the content's space in the layout while loading or on
        // error.
        viewModel.loading.observe(this) { loading ->
            binding.viewDetailStatus.setLoadingVisible(loading)
            binding.flContentLayout.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        }
        viewModel.error.observe(this) { error ->
            binding.flContentLayout.visibility = View.INVISIBLE
            binding.viewDetailStatus.setErrorVisible(error)
        }
        viewModel.item.observe(this) { data ->
            binding.flContentLayout.visibility =
                if (data == null) View.INVISIBLE else View.VISIBLE
            binding.tvResTitle.text = data?.title
            adapter?.submitList(data?.content?.map { KaomojiContentItem(it) })
        }
        // If keyboard setup is still needed, setup opens whatever the state is; otherwise only a
        // state of exactly 0 sets the helper to 1 and refreshes, while null or any other value
        // sets it to 0 and shows unlock with source "show".
        viewModel.setupState.observe(this) { state ->
            if (KeyboardUtils.isSetupRequired(this)) {
                startActivity(SetupKeyboardActivity.createIntent(this, createBundle(resTypeName, "other")))
            } else {
                if (state == null || state != 0) {
                    downloadHelper.updateState(0)
                    viewModel.showUnlock("show")
                } else {
                    downloadHelper.updateState(1)
                    viewModel.updateState()
                }
            }
        }
        // 1: unlock, 2: downloading, 3: apply, 4: download
        viewModel.state.observe(this) { state ->
            binding.btnApply.visibility = View.GONE
            binding.btnUnlock.visibility = View.GONE
            binding.btnDownload.visibility = View.GONE
            binding.progressBar.root.visibility = View.GONE
            when (state) {
                1 -> {
                    binding.btnUnlock.visibility = View.VISIBLE
                }

                3 -> {
                    binding.btnApply.visibility = View.VISIBLE
                }

                2 -> {
                    binding.progressBar.root.visibility = View.VISIBLE
                    // Entering the downloading state also tells the helper's listener, if there is
                    // one, that the download started.
                    downloadHelper.listenerRef?.get()?.onStart()
                }

                4 -> {
                    binding.btnDownload.visibility = View.VISIBLE
                }
            }
        }
        viewModel.progress.observe(this) {
            binding.progressBar.progressDownload.progress = it
            downloadHelper.listenerRef?.get()?.onProgress(it)
            // Completion fires only on a value equal to 100, after onProgress(100) has been sent.
            if (it == 100) {
                downloadHelper.listenerRef?.get()?.onComplete()
            }
        }

        // A true permit loads the type's ad before showing it, and show runs whether permit is
        // true or not; for example, resType 2 loads and shows TextArt, and resType 7 falls back to
        // Kaomoji.
        viewModel.permit.observe(this) { permit ->
            if (permit) {
                when (resType) {
                    1 -> AdTypeEnum.Kaomoji
                    2 -> AdTypeEnum.TextArt
                    3 -> AdTypeEnum.Quote
                    else -> AdTypeEnum.Kaomoji
                }.load(this)
            }
            when (resType) {
                1 -> AdTypeEnum.Kaomoji
                2 -> AdTypeEnum.TextArt
                3 -> AdTypeEnum.Quote
                else -> AdTypeEnum.Kaomoji
            }.show(this)
        }
        // These run every time observeData runs; onNewIntent repeats them for a new resource.
        viewModel.load(resKey, resType)
        viewModel.checkAdEnable(resType)
        // The listener reaches the container through realBinding with safe calls, so it does
        // nothing while that binding is null.
        AdCoverManager.register(this, object : AdCoverManager.AdCoverListener {
            override fun onShow() {
                realBinding?.adContainer?.show()
            }

            override fun onHide() {
                realBinding?.adContainer?.hide()
            }
        })
    }

    override fun initViews() {
        // Passes the fullscreen flag from the intent to the view model before the resource extras
        // are read.
        viewModel.setParam("fullscreen", IntentUtils.isFullScreen(intent))
        resKey = intent?.getStringExtra("res_key")
        // A missing intent or extra gives 1, which is kaomoji.
        resType = intent?.getIntExtra("res_type", 1) ?: 1
        adapter = KaomojiAdapter(resType)
        // Type 1 gets a three-column grid and every other type a single-column list.
        binding.rvResList.layoutManager = when (adapter?.resType) {
            null -> null
            1 -> GridLayoutManager(this, 3)
            else -> LinearLayoutManager(this)
        }
        binding.rvResList.adapter = adapter
        // With a 4 dp gap, the first and last items get space only on top and middle items get it
        // above and below, so two middle items end up 8 dp apart.
        val topSpace = DisplayUtils.dpToPx(this, 4f)
        val rectItemDecoration = RectItemDecoration(
            firstItemRect = Rect(0, topSpace, 0, 0),
            itemRect = Rect(0, topSpace, 0, topSpace),
            lastItemRect = Rect(0, topSpace, 0, 0)
        )
        binding.rvResList.addItemDecoration(rectItemDecoration)
        binding.imgBack.setOnClickListener { finish() }

        ViewClickUtils.setOnClickListener(binding.btnUnlock, 500) {
            // The source "btn_unlock" sets this click apart from the automatic "show" in the
            // setupState observer.
            viewModel.showUnlock("btn_unlock")
        }
        ViewClickUtils.setOnClickListener(binding.btnApply, 500) {
            applyKaomoji()
        }
        ViewClickUtils.setOnClickListener(binding.btnDownload, 500) {
            viewModel.download()
        }
        binding.viewDetailStatus.setRetryListener { viewModel.load(resKey, resType) }
        binding.imgShare.setOnClickListener {
        }
    }

    /**
     * Opens setup and stops if the keyboard still needs it; otherwise reports "apply", maps type
     * 1, 2 or 3 to key 16, 17 or 18 (15 for anything else), adds the network type and group key,
     * and opens the tryout screen.
     */
    private fun applyKaomoji() {
        if (KeyboardUtils.isSetupRequired(this)) {
            val bundle = createBundle(resTypeName, "other")
            startActivity(Intent(this, SetupKeyboardActivity::class.java).also {
                it.putExtra("extra_bundle", bundle)
            })
            return
        }
        viewModel.reportAction("apply")
        val key = when (resType) {
            1 -> 16
            2 -> 17
            3 -> 18
            else -> 15
        }
        val intentTryOut = TryoutKeyboardActivity.createTypedIntent(this, key, "", null)
        viewModel.networkType().also { NetworkUtil.addToIntent(intentTryOut, it) }
        // The group key is null if no item has loaded yet.
        intentTryOut.putExtra("extra_kaomoji_group_key", viewModel.item.value?.kbGroupKey)
        startActivity(intentTryOut)
        // Sends the close action to any local receiver registered for it, then this screen
        // finishes as well.
        LocalBroadcastManager.getInstance(applicationContext)
            .sendBroadcast(Intent("action_close_download_activity"))
        finish()
    }

    override fun inflateBinding(): ActivityKaomojiDetailBinding {
        return ActivityKaomojiDetailBinding.inflate(layoutInflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loads the leave ad after the base class has torn down.
        LeaveAd.Detail.load(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must run before initViews, which reads res_key and res_type from getIntent;
        // otherwise the old extras would be reloaded. The decoration initViews adds again replaces
        // the old one, and the observers from create stay and show the new load.
        setIntent(intent)
        binding.rvResList.removeItemDecorationAt(0)
        initViews()
        viewModel.load(resKey, resType)
        viewModel.checkAdEnable(resType)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs once, after onCreate has finished.
        LeaveAd.Detail.show(this)
        ApplyAd.Detail.show(this)
        UnlockAd.Detail.show(this)
        TryoutAd.Detail.show(this)
    }

    override fun onResume() {
        super.onResume()
        // Binds the banner to the container again on each resume.
        BannerAd.Detail.bind(binding.adContainer, this)
    }

    /**
     * Used as the first argument of createBundle when setup is opened; an unknown type gives "0".
     */
    private val resTypeName: String
        get() {
            return when (resType) {
                1 -> "kaomoji"
                2 -> "textart"
                3 -> "quote"
                else -> "0"
            }
        }
}
