/*
 * Offers a dialog that asks the user to rate the app, with a rate button that opens its store
 * page. shouldShow stays true until the KEY_RATE flag is stored as true.
 */
package rating

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.ikeyboard.theme.aesthetic.clouds.R
import preference.PreferenceHelper

class RateHelper(activity: Activity) {
    val prefs: SharedPreferences = PreferenceHelper.getPreferences(activity)

    fun shouldShow() = !prefs.getBoolean(KEY_RATE, false)

    fun showRateDialog(activity: Activity, onDismiss: (() -> Unit)?) {
        // The dismiss listener runs for either button and for cancel, so onDismiss fires once
        // however the dialog closes.
        AlertDialog.Builder(activity)
            .setTitle(R.string.rate_dialog_title)
            .setMessage(R.string.rate_dialog_message)
            .setPositiveButton(R.string.rate_dialog_rate) { _, _ -> openStore(activity) }
            .setNegativeButton(R.string.rate_dialog_later, null)
            .setOnDismissListener { onDismiss?.invoke() }
            .show()
    }

    private fun openStore(activity: Activity) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        // Without an app that handles market links, the tap does nothing.
        try {
            activity.startActivity(market)
        } catch (e: ActivityNotFoundException) {
        }
    }

    companion object {
        const val KEY_RATE = "com.kikatech.theme.shared.preference.key.RATE"
    }
}
