/*
 * Reads the active connection to tell whether one exists and what kind it is, and puts that kind
 * into analytics parameter maps and sessions under the key "network". TrackSpec values travel
 * inside intents as parcelables. They are merged field by field, and a null field in the source
 * never overwrites the target.
 */
package network

import analytics.AnalyticsParams
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.bralerix.plugin.track.TrackSpec
import tracking.TrackingSessionHost

/**
 * Connectivity checks, the event parameters that carry the network type, and moving a
 * [TrackSpec] (where the user came from) between intents, specs and event parameters.
 */
object NetworkUtil {
    private const val EXTRA_TRACK_SPEC = "extra_track_spec"
    private const val EXTRA_NETWORK = "extra_network"

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // False when the service is missing, when there is no active network, or when that network
        // is not connected.
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /** "wifi", "mobile", another connected type's name, or "none". */
    @JvmStatic
    fun getNetworkType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        // Example: an active Wi-Fi link gives "wifi", and a connected type named "ETHERNET" falls
        // to the last branch and gives "ethernet".
        return when {
            info == null || !info.isConnected -> "none"
            info.type == ConnectivityManager.TYPE_WIFI -> "wifi"
            info.type == ConnectivityManager.TYPE_MOBILE -> "mobile"
            else -> info.typeName.lowercase()
        }
    }

    @JvmStatic
    fun buildExtra(context: Context): AnalyticsParams =
        AnalyticsParams().apply { put("network", getNetworkType(context)) }

    /**
     * createExtra, newParams and getNetworkParams are other names for buildExtra, and each call
     * returns a new map.
     */
    @JvmStatic
    fun createExtra(context: Context): AnalyticsParams = buildExtra(context)

    @JvmStatic
    fun newParams(context: Context): AnalyticsParams = buildExtra(context)

    @JvmStatic
    fun getNetworkParams(context: Context): AnalyticsParams = buildExtra(context)

    @JvmStatic
    fun createSession(context: Context): TrackingSessionHost.TrackSession =
        TrackingSessionHost.TrackSession().apply { put("network", getNetworkType(context)) }

    /** Adds the spec's fields to the event parameters. */
    @JvmStatic
    fun applySpec(params: MutableMap<String, String?>, spec: TrackSpec) {
        // Null fields are skipped, so keys already in params keep their values.
        spec.type?.let { params["type"] = it }
        spec.title?.let { params["title"] = it }
        spec.pageName?.let { params["page_name"] = it }
    }

    @JvmStatic
    fun putTrackSpec(intent: Intent, spec: TrackSpec) {
        intent.putExtra(EXTRA_TRACK_SPEC, spec)
    }

    /**
     * A null intent or a missing extra gives null.
     */
    @JvmStatic
    fun getTrackSpec(intent: Intent?): TrackSpec? = intent?.getParcelableExtra(EXTRA_TRACK_SPEC)

    @JvmStatic
    fun extractTrackSpec(intent: Intent?): TrackSpec? = getTrackSpec(intent)

    /** Copies the fields [source] has into [target]. */
    @JvmStatic
    fun copyTrackSpec(target: TrackSpec, source: TrackSpec?) {
        // With no source the target stays as it is; otherwise each non-null field overwrites the
        // target's value.
        if (source == null) return
        source.type?.let { target.type = it }
        source.title?.let { target.title = it }
        source.pageName?.let { target.pageName = it }
    }

    @JvmStatic
    fun init(target: TrackSpec, source: TrackSpec?) = copyTrackSpec(target, source)

    @JvmStatic
    fun addToIntent(intent: Intent, networkType: String?) {
        // A null network type is still stored under the extra.
        intent.putExtra(EXTRA_NETWORK, networkType)
    }
}

/** Copies the fields [source] has into this spec. */
fun TrackSpec.combineWith(source: TrackSpec?): TrackSpec = apply { NetworkUtil.copyTrackSpec(this, source) }
