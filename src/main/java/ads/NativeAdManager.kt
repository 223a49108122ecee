/*
 * Preloads the theme-detail native slot and passes its load failures to registered listeners as
 * onAdLoadFailed.
 */
package ads

import adlistener.AdListener
import android.app.Activity
import com.bralerix.data.model.NativeAdItem
import com.kk.adpack.AdPack

object NativeAdManager {
    private const val OID = "theme_detail_native"
    private val listeners = mutableListOf<AdListener>()

    fun addListener(listener: AdListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }

    /**
     * Walks a copy of the list, so listeners may unregister during the callback.
     */
    fun preload(activity: Activity) = AdPack.load(activity, OID) { error ->
        listeners.toList().forEach { it.onAdLoadFailed(OID, error) }
    }

    fun getNativeAd(): NativeAdItem.NativeAd? = null
}
