/*
 * register tells the listener whether consent is required. That is true only when the device
 * country matches, ignoring case, one of the first 28 entries of PrivacyDialogHelper.EU_COUNTRIES.
 */
package bridge

import com.bralerix.plugin.manager.App
import locale.LocaleUtils
import privacy.PrivacyDialogHelper

object NavigationBridge {
    interface Listener {
        fun refreshConsentItem(consentRequired: Boolean)

        fun getNavigationId(): Int
    }

    fun register(listener: Listener, requestCode: Int) {
        val country = LocaleUtils.getCountry(App.getContext())
        listener.refreshConsentItem(PrivacyDialogHelper.EU_COUNTRIES.take(28).any { it.equals(country, true) })
    }
}
