/*
 * Wraps one ad slot, named by its oid, around AdPack. Load and show pass straight through, and
 * only load failures reach the registered listeners.
 */
package ad

import android.app.Activity
import com.kk.adpack.AdPack

class RewardAd(private val oid: String) {
    private val listeners = mutableListOf<AdListener>()

    fun addListener(listener: AdListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }

    /**
     * Walks a copy of the list, so a listener may remove itself inside its callback without a
     * concurrent modification error.
     */
    fun load(activity: Activity) = AdPack.load(activity, oid) { error ->
        listeners.toList().forEach { it.onDownloadError(oid, error) }
    }

    fun show(activity: Activity) = AdPack.show(activity, oid)
}
