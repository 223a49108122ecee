/*
 * Holds ad switches that init sets from a JSON string. init keeps the raw text in json whatever it
 * holds, then parses it. Text that isn't a JSON object leaves every setting as it was, and missing
 * keys keep their current values.
 */
package config

import org.json.JSONObject

/** The ad settings read at start from res/raw/ad_config. */
object AdConfig {
    private var enabled = true
    private var rewardTimeoutEnabled = true
    private var rewardLoadTimeout = 8000L

    /** The whole config as read, for the placements it lists. */
    var json = "{}"
        private set

    @JvmStatic
    fun init(json: String) {
        this.json = json
        val config = runCatching { JSONObject(json) }.getOrNull() ?: return
        enabled = config.optBoolean("enabled", enabled)
        rewardTimeoutEnabled = config.optBoolean("reward_timeout_enabled", rewardTimeoutEnabled)
        // The timeout is read in milliseconds, with 8000 as the default.
        rewardLoadTimeout = config.optLong("reward_load_timeout_ms", rewardLoadTimeout)
    }

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun isRewardTimeoutEnabled(): Boolean = rewardTimeoutEnabled

    @JvmStatic
    fun getRewardLoadTimeout(): Long = rewardLoadTimeout
}
