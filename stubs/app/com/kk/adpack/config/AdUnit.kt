// Stand-in for the ad pack's placement config (the maker's library, not served by any registry):
// one placement [oid] of a [format], served by the ad network's unit [value].
package com.kk.adpack.config

import org.json.JSONObject

class AdUnit(val oid: String, val format: String, val value: String) {
    companion object {
        /** The placement [oid] of the "units" list in [configJson], or null if it is not listed. */
        @JvmStatic
        fun find(configJson: String, oid: String): AdUnit? {
            val unit = JSONObject(configJson).optJSONObject("units")?.optJSONObject(oid) ?: return null
            return AdUnit(oid, unit.optString("format"), unit.optString("value"))
        }
    }
}
