/*
 * Supplies the settings menu as LiveData, starting without the privacy-options entry;
 * refreshConsentItem rebuilds the menu with it. Creating the model also loads
 * KeyboardRefreshConfig.
 */
package settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ikeyboard.theme.aesthetic.clouds.R
import config.KeyboardRefreshConfig

class SettingsViewModel : ViewModel() {
    private val items = MutableLiveData<List<SettingItem>?>(menu(false))

    val menuItems: LiveData<List<SettingItem>?> = items

    init {
        KeyboardRefreshConfig.instance.load()
    }

    fun refreshConsentItem() {
        items.value = menu(true)
    }

    /**
     * listOfNotNull drops the null entry, so the menu has seven items without consent. With
     * consent, privacy options sits between FAQ and About.
     */
    private fun menu(consentRequired: Boolean) = listOfNotNull(
        SettingItem(5, R.string.title_keyboard_settings),
        SettingItem(3, R.string.title_languages),
        SettingItem(1, R.string.title_personal_dictionary),
        SettingItem(11, R.string.title_share),
        SettingItem(6, R.string.title_feedback),
        SettingItem(7, R.string.title_faq),
        if (consentRequired) SettingItem(14, R.string.title_privacy_options) else null,
        SettingItem(9, R.string.title_about),
    )
}
