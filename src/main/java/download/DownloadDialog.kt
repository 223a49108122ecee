/*
 * Mirrors a download view model's LiveData into a progress bar, percent text, title and buttons,
 * and sends unlock and apply taps back to that model. Its arguments choose the model class and
 * whether it opens on the offer. One list of weak callbacks, shared by every instance, hears every
 * dismissal.
 */
package download

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.ikeyboard.theme.aesthetic.clouds.R
import databinding.DownloadDialogBinding
import h.BaseBindingDialogFragment
import java.lang.ref.WeakReference
import themedownload.DownloadViewModel

/**
 * The download/unlock dialog of the detail pages. It shares the page's DownloadViewModel (the
 * class named by its arguments) and shows either the unlock offer (type 1) or the download
 * progress (type 0); the unlock state 1 switches the offer to progress. Its unlock and apply
 * buttons are sent back through the view model.
 */
class DownloadDialog : BaseBindingDialogFragment<DownloadDialogBinding>() {

    /** Told when a download dialog closes. */
    interface Callback {
        fun onDownloadDialogDismissed(source: Int) {}
    }

    /**
     * Assigned in initData. The button lambdas read it only when tapped.
     */
    private lateinit var viewModel: DownloadViewModel

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DownloadDialogBinding.inflate(inflater, container, false)

    override fun initView() {
        val binding = binding ?: return
        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnUnlock.setOnClickListener { viewModel.unlock() }
        binding.btnApply.setOnClickListener {
            viewModel.apply()
            dismiss()
        }
        // Without arguments, the nullable getInt yields null, which is not 1, so the dialog opens
        // on progress.
        showUnlockOffer(arguments?.getInt(KEY_TYPE) == TYPE_UNLOCK)
    }

    override fun initData() {
        // The class name can pick a subclass model and defaults to the base one. It must name a
        // DownloadViewModel subclass.
        @Suppress("UNCHECKED_CAST")
        val modelClass = Class.forName(
            arguments?.getString(KEY_MODEL) ?: DownloadViewModel::class.java.name
        ) as Class<out DownloadViewModel>
        // Scoped to the activity, so a page asking that provider for the same class gets this very
        // instance.
        viewModel = ViewModelProvider(requireActivity()).get(modelClass)
        viewModel.progress.observe(viewLifecycleOwner) { progress ->
            binding?.apply {
                pbProgress.progress = progress
                tvPercent.text = getString(R.string.download_dialog_percent, progress)
            }
        }
        viewModel.completed.observe(viewLifecycleOwner) { completed ->
            if (completed) binding?.apply {
                // Completion swaps progress for apply, whose tap calls apply and then closes the
                // dialog.
                tvTitle.setText(R.string.download_dialog_done)
                pbProgress.visibility = View.GONE
                tvPercent.visibility = View.GONE
                btnApply.visibility = View.VISIBLE
            }
        }
        viewModel.failed.observe(viewLifecycleOwner) { failed ->
            if (failed) binding?.apply {
                // Failure hides the progress views but does not reveal apply.
                tvTitle.setText(R.string.download_dialog_failed)
                pbProgress.visibility = View.GONE
                tvPercent.visibility = View.GONE
            }
        }
        // Dialogs opened without the unlock type ignore this. For unlock dialogs, any state but 1,
        // for example 0, brings the offer back.
        viewModel.unlockState.observe(viewLifecycleOwner) { state ->
            if (arguments?.getInt(KEY_TYPE) == TYPE_UNLOCK) showUnlockOffer(state != 1)
        }
        viewModel.adLoading.observe(viewLifecycleOwner) { loading ->
            binding?.apply {
                pbAdLoading.visibility = if (loading) View.VISIBLE else View.GONE
                // Unlock stays disabled while an ad loads, so repeated taps cannot start another
                // unlock.
                btnUnlock.isEnabled = !loading
            }
        }
    }

    private fun showUnlockOffer(offer: Boolean) {
        binding?.apply {
            tvTitle.setText(if (offer) R.string.download_dialog_unlock else R.string.download_dialog_downloading)
            btnUnlock.visibility = if (offer) View.VISIBLE else View.GONE
            pbProgress.visibility = if (offer) View.GONE else View.VISIBLE
            tvPercent.visibility = if (offer) View.GONE else View.VISIBLE
            // Only the offer forces the ad spinner off. In progress mode its visibility is left to
            // the adLoading observer.
            if (offer) pbAdLoading.visibility = View.GONE
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Entries whose callbacks were collected are pruned first. Every remaining callback is
        // told, with the source it registered, whichever dialog closed.
        callbacks.removeAll { it.first.get() == null }
        callbacks.forEach { (callback, source) -> callback.get()?.onDownloadDialogDismissed(source) }
    }

    companion object {
        const val DEFAULT = 0
        private const val KEY_TYPE = "key_type"
        private const val KEY_MODEL = "key_model"
        private const val TYPE_UNLOCK = 1

        /**
         * Static, so registrations outlive dialogs and are shared by all of them. Weak references
         * keep the list from holding callers alive.
         */
        private val callbacks = ArrayList<Pair<WeakReference<Callback>, Int>>()

        /** Registers [callback] (held weakly) for the dialogs of [source]. */
        @JvmStatic
        fun register(callback: Callback, source: Int) {
            callbacks.add(WeakReference(callback) to source)
        }

        /** The theme detail page's dialog: opened by its unlock button, so it offers the unlock. */
        @JvmStatic
        fun newInstance() = DownloadDialog().apply { arguments = bundleOf(KEY_TYPE to TYPE_UNLOCK) }

        @JvmStatic
        fun newDownloadDialog() = DownloadDialog().apply {
            // Names the subclass and no type, so it opens on progress. newInstance names no class
            // and gets the base model.
            arguments = bundleOf(KEY_MODEL to download.DownloadViewModel::class.java.name)
        }

        @JvmStatic
        fun newUnlockDialog() = DownloadDialog().apply {
            // Uses the same subclass model, but opens on the unlock offer.
            arguments = bundleOf(KEY_TYPE to TYPE_UNLOCK, KEY_MODEL to download.DownloadViewModel::class.java.name)
        }
    }
}
