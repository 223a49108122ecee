/*
 * Runs a dialog that unlocks content through an ad, then shows download progress and an apply
 * button. setupFromArguments picks the starting layout from the arguments and registers the
 * fragment as the presenter's download listener. bindActions attaches the ad listener and banner
 * and wires the buttons. The progress callbacks and the inner ad listener then switch which views
 * are visible. The pendingUnlock flag links a button click to a later onRewardEarned, and
 * onDestroyView detaches both listeners.
 */
package app.unlock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import ad.AdListener
import base.BaseDialogFragment
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.plugin.track.TrackSpec
import databinding.FragmentUnlockSheetBinding
import download.DownloadListener
import download.WallpaperViewModel
import app.ui.style.ViewUtils
import network.NetworkUtil

open class UnlockSheetFragment : BaseDialogFragment<FragmentUnlockSheetBinding>(), DownloadListener {

    /**
     * Must be assigned before the view is set up, since every registration below is skipped while
     * it is null.
     */
    var presenter: WallpaperViewModel? = null
    /**
     * Set by the unlock button and cleared by onRewardEarned or onDownloadError, so one click
     * shows the ad at most once.
     */
    var pendingUnlock = false

    companion object {
        val emptyArgs = bundleOf()
    }

    override fun setupFromArguments() {
        // Missing arguments or a missing key give 0, which takes the else branch and shows the
        // unlock content.
        val mod = arguments?.getInt("key_mode_params", 0) ?: 0
        // Mode 1 opens the sheet straight into the download progress
        if (mod == 1) {
            binding.tvUnlockTitle.text = getString(R.string.keyboards_downloading)
            ViewUtils.hide(binding.llUnlockContent)
            binding.progressBarDownload.root.visibility = View.VISIBLE
        } else {
            binding.llUnlockContent.visibility = View.VISIBLE
            ViewUtils.hide(binding.progressBarDownload.root)
        }
        // Hidden in both modes; only showDownloadSuccess reveals it.
        ViewUtils.hide(binding.btnApply)
        val applyTitle = arguments?.getString("extra_apply_btn_title")
        if (!applyTitle.isNullOrEmpty()) {
            binding.btnApply.text = applyTitle
        }
        // This is undone in onDestroyView.
        presenter?.setDownloadListener(this)
        arguments?.let {
            val trackSpec = it.getParcelable<TrackSpec>("track_spec")
            val trackSpec2 = TrackSpec()
            NetworkUtil.copyTrackSpec(trackSpec2, trackSpec)
            trackSpec2.type
        }
    }

    override fun bindActions() {
        // Uses the downloadListener field, so onDestroyView can remove this same instance.
        presenter?.unlockAd()?.addListener(downloadListener)
        presenter?.bannerAd()?.let { config ->
            config.attach(binding.cardUnlockAd, requireActivity())
        }
        binding.btnUnlockAd.setOnClickListener { 
            val activity = requireActivity()
            presenter?.loadUnlockAd(activity)
            pendingUnlock = true
        }
        binding.btnApply.setOnClickListener { dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the frameless style applies.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
    }

    inner class DownloadStateListener : AdListener() {
        /**
         * Hides every control, sets the title from unlockedTitle, then calls startDownload; its
         * progress comes back through showProgress and updateProgress.
         */
        override fun onDownloadComplete(oid: String) {
            super.onDownloadComplete(oid)
            binding.apply {
                ViewUtils.hide(btnDownload)
                ViewUtils.hide(llUnlockContent)
                ViewUtils.hide(progressBarDownload.root)
                ViewUtils.hide(btnApply)
                tvUnlockTitle.text = presenter?.unlockedTitle()
                presenter?.startDownload()
            }
        }

        override fun onRewardEarned(oid: String) {
            // Only show the ad if the user asked for it from this sheet
            if (pendingUnlock) {
                // Cleared before show, so a repeated callback without a new click does nothing.
                pendingUnlock = false
                presenter?.unlockAd()?.show(requireActivity())
            }
        }

        override fun onDownloadError(oid: String, errorMsg: String) {
            pendingUnlock = false
        }
    }

    val downloadListener = DownloadStateListener()
    
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentUnlockSheetBinding.inflate(inflater, container, false)

    override fun onDestroyView() {
        // Detached before super.onDestroyView, so later presenter or ad callbacks no longer reach
        // this fragment's views.
        presenter?.setDownloadListener(null)
        presenter?.unlockAd()?.removeListener(downloadListener)
        super.onDestroyView()
    }

    override fun showProgress() {
        binding.apply {
            ViewUtils.hide(btnDownload)
            ViewUtils.hide(btnApply)
            ViewUtils.hide(llUnlockContent)
            ViewUtils.show(progressBarDownload.root)
        }
    }

    override fun updateProgress(progress: Int) {
        binding.apply {
            // Shows the bar when an update arrives without showProgress having run first, as in
            // mode 0.
            if (progressBarDownload.root.visibility != View.VISIBLE) {
                ViewUtils.show(progressBarDownload.root)
            }
            progressBarDownload.progressBar.progress = progress
        }
    }

    override fun showDownloadSuccess() {
        binding.apply {
            ViewUtils.hide(btnDownload)
            tvUnlockTitle.text = getString(R.string.download_success_tip)
            // Uses a different key from extra_apply_btn_title. A non-empty value replaces
            // download_success_tip as the title, while the other key sets the button label.
            val applyTitle = arguments?.getString("extra_apply_title")
            if (!applyTitle.isNullOrEmpty()) {
                tvUnlockTitle.text = applyTitle
            }
            ViewUtils.hide(progressBarDownload.root)
            ViewUtils.hide(llUnlockContent)
            ViewUtils.show(btnApply)
        }
    }
}
