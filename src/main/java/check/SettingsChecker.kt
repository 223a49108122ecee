package check

import config.KeyboardRefreshConfig

object SettingsChecker {
    /** The keyboard settings can open once the keyboard's config has loaded. */
    fun isReady() = KeyboardRefreshConfig.instance.config != null
}
