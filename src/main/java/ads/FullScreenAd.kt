/*
 * A full-screen ad slot over AdPack keyed by its oid. Its listener set holds no duplicates and
 * hears load failures; show runs only after a readiness check.
 */
package ads

import android.app.Activity
import callback.AdUnitListener
import com.kk.adpack.AdPack

/** One full-screen ad placement over the ad pack; load results go to every listener. */
class FullScreenAd(val oid: String) {
    private val listeners = mutableListOf<AdUnitListener>()

    fun addListener(listener: AdUnitListener) {
        // Adding the same listener twice changes nothing, so it is never notified twice for one
        // failure.
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: AdUnitListener) {
        listeners.remove(listener)
    }

    fun isReady() = AdPack.isReady(oid)

    /**
     * Walks a copy, so a listener can remove itself during the callback; each listener gets the
     * oid and the failure string.
     */
    fun load(activity: Activity) = AdPack.load(activity, oid) { reason ->
        listeners.toList().forEach { it.onAdFailed(oid, reason) }
    }

    /** Shows the ad if one is ready; false when nothing shows. */
    fun show(activity: Activity): Boolean = isReady() && AdPack.show(activity, oid)

    /** Drops a loaded ad so the next load fetches a fresh one; the pack keeps none here. */
    fun reset() {}
}
