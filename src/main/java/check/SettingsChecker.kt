/*
 * isReady is true once the shared KeyboardRefreshConfig instance holds a non-null config.
 */
package check

import config.KeyboardRefreshConfig

object SettingsChecker {
    fun isReady() = KeyboardRefreshConfig.instance.config != null
}
