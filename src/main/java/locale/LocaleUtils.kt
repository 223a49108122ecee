/*
 * Finds a two-letter country code for the user, and prefers the SIM's country over the device
 * locale.
 */
package locale

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

object LocaleUtils {
    /** The user's country code: the SIM's country, else the locale's. */
    @JvmStatic
    fun getCountry(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val simCountry = telephony?.simCountryIso
        // The SIM reports lower-case ISO codes, so "us" becomes "US" to match the locale's form.
        if (!simCountry.isNullOrEmpty()) return simCountry.uppercase()
        return Locale.getDefault().country
    }
}
