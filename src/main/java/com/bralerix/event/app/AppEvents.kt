/*
 * Three report entry points that all end in Analytics.log with layout, item and operation type.
 * AppEvents.log sends no extras. AppEvents.track turns an empty operation type into null, while
 * EventReporter and AppEventReporter pass it as given.
 */
package com.bralerix.event.app

import analytics.Analytics
import analytics.AnalyticsParams
import android.content.Context

/** Event reports of the app's pages, all logged through [Analytics]. */
object AppEvents {
    @JvmStatic
    fun log(context: Context?, layout: String, item: String, operateType: String) = Analytics.log(layout, item, operateType)

    @JvmStatic
    fun track(layout: String, item: String, operateType: String, extra: Map<String, String?>?) =
        Analytics.log(layout, item, operateType.ifEmpty { null }, extra)
}

object EventReporter {
    @JvmStatic
    fun report(layout: String, item: String, operateType: String, extra: Map<String, String?>?) =
        Analytics.log(layout, item, operateType, extra)

    class Extra : AnalyticsParams()
}

object AppEventReporter {
    @JvmStatic
    fun report(layout: String, item: String, operateType: String, extra: Map<String, String?>?) =
        Analytics.log(layout, item, operateType, extra)
}
