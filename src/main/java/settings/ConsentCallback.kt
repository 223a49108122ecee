/*
 * Handles dismissal of the consent privacy-options form. It logs a warning only when the form
 * ended with an error.
 */
package settings

import android.util.Log
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

object ConsentCallback : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(error: FormError?) {
        if (error != null) {
            Log.w("ConsentCallback", "privacy options: ${error.message}")
        }
    }
}
