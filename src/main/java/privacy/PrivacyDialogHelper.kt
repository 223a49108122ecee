/*
 * Handles the answers to the privacy dialog. Agree, disagree and back all end in choose, which
 * stores the answer, switches analytics and closes the dialog. The helper holds the dialog being
 * shown so that the listeners can close it, and the dismiss listener drops that reference. The
 * isEU flag picks which event name is reported and what back does.
 */
package privacy

import analytics.Analytics
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.preference.PreferenceManager
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import com.bralerix.request.RequestManager
import com.bralerix.ui.WebViewActivity
import com.ikeyboard.theme.aesthetic.clouds.R

/** The privacy dialog of the main screen; the choice is kept in the default preferences ("isAgree"). */
object PrivacyDialogHelper {
    /**
     * The dialog currently shown, or null; choose closes it, and the dismiss listener clears it.
     */
    var dialog: Dialog? = null

    /** The EU member states and the UK first (the dialog's EU variant), then the rest of the EEA. */
    val EU_COUNTRIES = listOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT",
        "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "IS", "LI", "NO", "CH",
    )

    /** Stores [agreed], turns event collection on or off with it, and closes the dialog. */
    fun choose(activity: Activity, agreed: Boolean, event: String) {
        // The preference keeps the answer across starts, while Analytics.isAgreed switches
        // collection for this run.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isAgree", agreed).apply()
        Analytics.isAgreed = agreed
        Analytics.reportEvent(activity, event, if (agreed) "agree_click" else "disagree_click")
        dialog?.dismiss()
    }
}

/** "Agree": the choice is stored and the dialog closes. */
class AgreeClickListener(private val isEU: Boolean, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PrivacyDialogHelper.choose(activity, true, if (isEU) "eu_privacy_pop" else "privacy_pop")
    }
}

/** "No" (outside the EU): nothing is collected and the dialog closes; it asks again on the next start. */
class DisagreeClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PrivacyDialogHelper.choose(activity, false, "privacy_pop")
    }
}

/** Back on the dialog: outside the EU it means "no"; in the EU, where only "agree" is offered, it leaves the app. */
class PrivacyKeyListener(private val isEU: Boolean, private val activity: Activity) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Other keys return false and keep their normal handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        // Acting only on key up makes one press act once; the down event is still consumed by
        // returning true.
        if (event?.action == KeyEvent.ACTION_UP) {
            if (isEU) {
                dialog?.dismiss()
                activity.finish()
            } else {
                PrivacyDialogHelper.choose(activity, false, "privacy_pop")
            }
        }
        return true
    }
}

class PrivacyDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // The reference is cleared only when it is this dialog, so closing an older dialog does
        // not drop a newer one's reference.
        if (PrivacyDialogHelper.dialog === dialog) PrivacyDialogHelper.dialog = null
    }
}

/** The "privacy policy" link: opens the policy page the content server holds. */
class PrivacyPolicySpan(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The page address is the server's base URL plus a fixed path.
        context.startActivity(
            Intent(context, WebViewActivity::class.java)
                .putExtra("title", context.getString(R.string.privacy_policy))
                .putExtra("url", RequestManager.getInstance().baseUrl() + "files/privacy_policy.html")
        )
    }
}
