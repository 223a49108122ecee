/*
 * Two entry points that behave the same, both forwarding to Analytics.log without an operate type.
 */
package analytics

/** Logs an event with its parameters through [Analytics]. */
object AnalyticsHelper {
    @JvmStatic
    fun logEvent(category: String, action: String, params: Map<String, String?>?) = Analytics.log(category, action, null, params)

    @JvmStatic
    fun track(category: String, action: String, params: Map<String, String?>?) = Analytics.log(category, action, null, params)
}
