/*
 * Forwards category, action and extras to Analytics.log, with a null third argument.
 */
package report

import analytics.Analytics
import android.content.Context

object ReportHelper {
    @JvmStatic
    fun report(context: Context?, category: String, action: String, extra: Map<String, String?>?) =
        Analytics.log(category, action, null, extra)
}
