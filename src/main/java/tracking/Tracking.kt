/*
 * Thin static wrappers over Analytics so that Java callers can log events. EventLogger sends a
 * category and action, or one name as both. EventTracker adds extra parameters. ThemeTrackHelper
 * logs the detail page's show event.
 */
package tracking

import analytics.Analytics
import analytics.AnalyticsParams
import android.app.Activity
import android.content.Context

/** Logs events through [Analytics]. */
object EventLogger {
    @JvmStatic
    fun logEvent(context: Context?, category: String, action: String) = Analytics.log(category, action)

    @JvmStatic
    fun log(event: String) = Analytics.log(event, event)
}

object EventTracker {
    @JvmStatic
    fun logEvent(context: Context?, category: String, action: String, extra: Map<String, String?>?) =
        Analytics.log(category, action, null, extra)
}

class TrackingSessionHost {
    /** The parameters of one tracked session. */
    class TrackSession : AnalyticsParams()
}

object ThemeTrackHelper {
    @JvmStatic
    fun onThemeShow(activity: Activity) = Analytics.log("rs_detail_page", "show")
}
