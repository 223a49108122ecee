/*
 * Entry points for the DIY screens' ad slots, each an object bound to one fixed oid over AdPack.
 * Most of them only preload, passing a callback that does nothing. AdManager alone keeps
 * listeners, and they hear the reward slot's load errors as onAdError.
 */
package ads

import adbase.AdListener
import android.app.Activity
import android.view.ViewGroup
import com.kk.adpack.AdPack

object AdConfigManager {
    fun loadBanner(container: ViewGroup, activity: Activity) = AdPack.load(activity, "diy_banner") {}

    fun preload(activity: Activity) = AdPack.load(activity, "diy_native") {}
}

object AdInterstitialHelper {
    private const val OID = "diy_interstitial"

    fun preload(activity: Activity) = AdPack.load(activity, OID) {}

    /**
     * Short-circuits, so AdPack.show runs only when the slot is ready. The result is false when no
     * ad was ready or when show returned false.
     */
    fun show(activity: Activity) = AdPack.isReady(OID) && AdPack.show(activity, OID)
}

object AdManager {
    private const val OID = "diy_unlock_reward"
    private val listeners = mutableListOf<AdListener>()

    fun addListener(listener: AdListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }

    /**
     * Failures go to a copy of the listener list, so a listener may unregister while it is being
     * notified.
     */
    fun preload(activity: Activity) = AdPack.load(activity, OID) { error ->
        listeners.toList().forEach { it.onAdError(OID, error) }
    }

    /**
     * Returns AdPack's result without notifying listeners, so a failed show reports nothing here.
     */
    fun show(activity: Activity) = AdPack.show(activity, OID)
}

object AdSlotManager { fun preload(activity: Activity) = AdPack.load(activity, "diy_slot") {} }

object ThemeAdManager { fun preload(activity: Activity) = AdPack.load(activity, "diy_theme") {} }

object UnlockAdManager { fun preload(activity: Activity) = AdPack.load(activity, "diy_unlock_interstitial") {} }
