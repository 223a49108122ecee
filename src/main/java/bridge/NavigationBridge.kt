package bridge

import com.bralerix.plugin.manager.App
import locale.LocaleUtils
import privacy.PrivacyDialogHelper

/** Tells a settings screen whether privacy consent applies: in the countries of the privacy dialog's EU variant. */
object NavigationBridge {
    interface Listener {
        fun refreshConsentItem(consentRequired: Boolean)

        fun getNavigationId(): Int
    }

    /** Gives [listener] the consent state now; [requestCode] is the caller's own tag and is not used. */
    fun register(listener: Listener, requestCode: Int) {
        val country = LocaleUtils.getCountry(App.getContext())
        listener.refreshConsentItem(PrivacyDialogHelper.EU_COUNTRIES.take(28).any { it.equals(country, true) })
    }
}
