/*
 * Funnels every event into one log call, offers thin aliases for other call shapes, and defines
 * the map type that events carry as extra parameters. Nothing is recorded until isAgreed is set;
 * until then every call returns at once and nothing is queued.
 */
package analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import core.AppContext

/**
 * Where every event of the app ends: it is logged to Firebase Analytics, as
 * logEvent(item, {layout, item, operate_type, extras...}), only while the user has agreed to
 * collection. Logging never throws.
 */
object Analytics {

    /**
     * Static so Java callers can set it directly; it starts false, so events sent before consent
     * are dropped rather than buffered.
     */
    @JvmStatic
    var isAgreed = false

    @JvmStatic
    @JvmOverloads
    fun log(layout: String, item: String, operateType: String? = null, extra: Map<String, String?>? = null) {
        if (!isAgreed) return
        try {
            // Without an app context the event is dropped silently rather than deferred.
            val context = AppContext.getInstance().context ?: return
            val bundle = Bundle()
            bundle.putString("layout", layout)
            bundle.putString("item", item)
            operateType?.let { bundle.putString("operate_type", it) }
            // Extras are written last, so an extra named layout, item or operate_type replaces the
            // standard value.
            extra?.forEach { (key, value) -> bundle.putString(key, value) }
            // The event name is item, or layout when item is empty: log("home", "") is recorded as
            // event home with an empty item.
            FirebaseAnalytics.getInstance(context).logEvent(item.ifEmpty { layout }, bundle)
        } catch (e: Throwable) {
            // Catching Throwable keeps any analytics failure from reaching the caller; the failure
            // only becomes a warning in the log.
            Log.w("Analytics", "event $layout/$item not logged", e)
        }
    }

    /**
     * The event goes to layout and the key to item, so the key also becomes the logged event name
     * unless it is empty.
     */
    @JvmStatic
    fun reportEvent(context: Context?, event: String, key: String) = log(event, key)

    @JvmStatic
    fun reportEventWithExtra(context: Context?, event: String, key: String, extra: Map<String, String?>?) =
        log(event, key, null, extra)

    @JvmStatic
    fun track(category: String, action: String, params: Map<String, String?>?) = log(category, action, null, params)

    /**
     * Both page helpers log item "show" with operate type "page", so the event name is always show
     * and the page name travels in layout.
     */
    @JvmStatic
    fun logPage(fragment: Fragment, pageName: String) = log(pageName, "show", "page")

    @JvmStatic
    fun logEvent(fragment: Fragment, pageName: String) = log(pageName, "show", "page")

    /**
     * Ad errors are logged as event ad_error, with oid and error as extra parameters.
     */
    @JvmStatic
    fun reportAdError(oid: String, errorMsg: String) =
        log("ad", "ad_error", "event", mapOf("oid" to oid, "error" to errorMsg))
}

/** The parameters of one event ("Extra"): names and values, filled with put(name, value). */
open class AnalyticsParams : HashMap<String, String?>() {
    companion object {
        /** New parameters holding the current network type. */
        @JvmStatic
        fun create(context: Context): AnalyticsParams = network.NetworkUtil.buildExtra(context)
    }
}
