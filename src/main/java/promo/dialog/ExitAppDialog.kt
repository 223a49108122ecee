/*
 * Exit confirmation dialog that logs a show event tagged with the network type when it is created.
 * The ok button cancels it, while the no button and the back key dismiss it.
 */
package promo.dialog

import network.NetworkUtil
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseBindingDialog
import databinding.ExitAppDialogBinding
import logging.LogHelper

class ExitAppDialog : BaseBindingDialog<ExitAppDialogBinding>() {

    companion object {
        const val defaultValue = 0
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ExitAppDialogBinding {
        return ExitAppDialogBinding.inflate(inflater, container, false)
    }

    override fun setListeners() {
        binding.okTV.setOnClickListener {
            // cancel runs the dialog's cancel listeners before dismissing, which the no button's
            // plain dismiss skips.
            dialog?.cancel()
        }

        binding.noTV.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogHelper.logEvent(context, "exit_pop", "show", NetworkUtil.getNetworkType(requireContext()))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back is acted on at key-up only and is consumed, replacing the default cancel with
        // dismiss. Key-down, other keys and a null event return false.
        dialog.setOnKeyListener { _, code, event ->
            if (code == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
                dismiss()
                return@setOnKeyListener true
            }
            false
        }
        return dialog
    }


}
