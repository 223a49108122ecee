/*
 * Logs an analytics event tagged with the network type; the context is not used.
 */
package logging

import analytics.Analytics
import android.content.Context

object LogHelper {
    @JvmStatic
    fun logEvent(context: Context?, category: String, action: String, networkType: String) =
        Analytics.log(category, action, null, mapOf("network" to networkType))
}
