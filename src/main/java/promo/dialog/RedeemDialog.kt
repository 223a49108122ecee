/*
 * Redeem prompt that logs a show event with the network type on creation. It starts loading
 * RedeemAd against the host activity when its views are bound, and launches loadAdsBlock once the
 * view exists. Both buttons and the back key simply dismiss it.
 */
package promo.dialog

import network.NetworkUtil
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import base.BaseBindingDialog
import databinding.RedeemDialogBinding
import kotlinx.coroutines.launch
import logging.LogHelper
import placement.RedeemAd

class RedeemDialog : BaseBindingDialog<RedeemDialogBinding>() {
    companion object {
        const val defaultValue = 0
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RedeemDialogBinding {
        return RedeemDialogBinding.inflate(inflater, container, false)
    }

    override fun setListeners() {
        binding.moreAppsTV.setOnClickListener {
            dismiss()
        }

        binding.closeIV.setOnClickListener {
            dismiss()
        }
    }

    override fun bindViews() {
        binding.root.post { }
        // requireActivity throws if the fragment is not attached, so this call depends on running
        // while the fragment is attached.
        RedeemAd.load(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogHelper.logEvent(context, "redeem_pop", "show", NetworkUtil.getNetworkType(requireContext()))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back is acted on at key-up only and is consumed. Other events, including a null one,
        // return false.
        dialog.setOnKeyListener { _, code, event ->
            if (code == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
                dismiss()
                return@setOnKeyListener true
            }
            false
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // lifecycleScope follows the fragment's own lifecycle, not the view's, so this coroutine
        // is cancelled only when the fragment is destroyed.
        lifecycleScope.launch {
            loadAdsBlock(this@RedeemDialog)
        }
    }
}
