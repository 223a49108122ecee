/*
 * Shows an app-exchange prompt for a promoted app, using the title, color, picture and exchange
 * type read lazily from the fragment arguments, which must therefore be set before the dialog is
 * created. onCreate and onCreateDialog use the exchange type to pick a frameless fullscreen style
 * for apply and a back-key handler for stay. bindViews then builds the highlighted title, wires
 * the buttons and logs a show event. Every analytics event gets a fresh parameter set from
 * createLogParams.
 */
package app.exchange

import analytics.AnalyticsHelper
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseBindingDialog
import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.ui.dialog.appexchange.AppContent
import com.bralerix.ui.dialog.appexchange.AppExchangeApply
import com.bralerix.ui.dialog.appexchange.AppExchangeStay
import com.bralerix.ui.dialog.appexchange.AppExchangeType
import databinding.AppExchangeDialogBinding
import app.config.setOnClick
import tracking.TrackingSessionHost.TrackSession

class AppExchangeDialog : BaseBindingDialog<AppExchangeDialogBinding>() {
    companion object

    /**
     * Promoted app data under the key "data". When it is absent, the title, color, picture and log
     * fields all stay empty.
     */
    private val content: AppContent? by lazy {
        arguments?.getParcelable("data")
    }

    /**
     * Entry source used for logging. It falls back to an empty string so that createLogParams can
     * always add it.
     */
    private val enterType: String by lazy {
        arguments?.getString("enter_type") ?: ""
    }

    private val exchangeType: AppExchangeType? by lazy {
        arguments?.getParcelable("app_exchange_type")
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AppExchangeDialogBinding {
        return AppExchangeDialogBinding.inflate(inflater, container, false)
    }

    override fun bindViews() {
        // Any exchange type other than apply or stay, including a missing one, yields an empty
        // title.
        val title = when (exchangeType) {
            AppExchangeApply -> {
                getString(R.string.app_exchange_title_1).format(content?.title)
            }
            AppExchangeStay -> {
                getString(R.string.app_exchange_title_stay).format(content?.title)
            }
            else -> ""
        }

        // Highlight the app title inside the formatted text
        val start = title.indexOf(content?.title ?: "")
        val end = start + (content?.title?.length ?: 0)
        val spanString = SpannableString(title)
        // Example: if the formatted text were "Get Clouds now" and the title "Clouds", start is 4
        // and end is 10. The color then covers "Clouds" and bold runs from 4 to the text's end at
        // 14. If parsing the color throws, or the title is not found so start is -1 and setSpan
        // throws, the exception is swallowed and the text shows with no spans. The color is parsed
        // first, so a bad color blocks both spans.
        runCatching {
            val color = Color.parseColor(content?.color)
            spanString.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanString.setSpan(StyleSpan(Typeface.BOLD), start, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.tvTitle1.text = spanString
        // The second title line appears only for the apply type.
        binding.tvTitle2.visibility = if (exchangeType == AppExchangeApply) View.VISIBLE else View.GONE
        Glide.with(this@AppExchangeDialog)
            .load(content?.picUrl).into(binding.ivPicture)
        // cancel, unlike dismiss, also runs the dialog's cancel listeners before closing it.
        binding.ivClose.setOnClick { dialog?.cancel() }
        binding.tvLater.setOnClick {
            AnalyticsHelper.logEvent("app_exchange", "later", createLogParams())
            dismiss()
        }
        // For stay, the dialog logs and then cancels. For any other type, the button only logs and
        // the dialog stays open.
        binding.tvGet.setOnClick {
            if (exchangeType == AppExchangeStay) {
                AnalyticsHelper.logEvent("app_exchange", "download_stay", createLogParams())
                dialog?.cancel()
            } else {
                AnalyticsHelper.logEvent("app_exchange", "download_enter", createLogParams())
            }
        }
        AnalyticsHelper.logEvent("app_exchange", "show", createLogParams())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (exchangeType == AppExchangeApply) {
            // The style must be set here, before onCreateDialog builds the dialog, or it has no
            // effect.
            setStyle(STYLE_NO_FRAME, R.style.FullscreenTransparentDialog)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (exchangeType == AppExchangeStay) {
            // Back is acted on at key-up only and is consumed by returning true, so the default
            // back handling does not also run. Other keys return false and pass through.
            dialog.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    requireDialog().cancel()
                    return@setOnKeyListener true
                }
                false
            }
        }
        return dialog
    }

    /**
     * Builds a new parameter set for each event. Title and package name are added only when they
     * are non-null.
     */
    private fun createLogParams(): TrackSession {
        return TrackSession().also {
            it.put("enter_type", enterType)
            content?.title?.let { t -> it.put("pop_title", t) }
            content?.packageName?.let { p -> it.put("package_name", p) }
        }
    }
}
