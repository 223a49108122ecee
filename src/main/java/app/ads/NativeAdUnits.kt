/*
 * Builds a native ad unit from the JSON ad config. It starts the AppLovin SDK once, on the first
 * creation that comes with view options.
 */
package app.ads

import adoptions.NativeOptionsProvider
import android.content.Context
import config.AdConfig
import callback.AdUnitListener
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.kk.adpack.config.AdUnit
import org.json.JSONObject

object NativeAdUnits {
    private var sdkStarted = false

    fun create(context: Context, oid: String, listener: AdUnitListener, options: NativeOptionsProvider?): NativeAdUnit? {
        val config = AdConfig.json
        // Returns null when the oid is missing from the config or when its format is not "native".
        val unit = AdUnit.find(config, oid)?.takeIf { it.format == "native" } ?: return null
        if (!sdkStarted && options != null) {
            // The flag is set before initialize is called, so later creations skip it; a call with
            // null options leaves the SDK for a later call to start.
            sdkStarted = true
            val key = JSONObject(config).optString("max_sdk_key")
            AppLovinSdk.getInstance(context).initialize(AppLovinSdkInitializationConfiguration.builder(key, context).build(), null)
        }
        return NativeAdUnit(oid, unit, listener, options)
    }
}
