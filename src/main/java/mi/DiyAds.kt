/*
 * Forwards ad loading and showing to the ads package's managers of the same names, and drives two
 * placements directly through AdPack by id. UnlockManager keeps its placement's loading state in
 * the shared repository cache and reports load results to registered listeners. Callers add a
 * listener before load and remove it when done.
 */
package mi

import android.app.Activity
import android.view.ViewGroup
import com.kk.adpack.AdPack
import li.UnlockListener
import wd.AdRepository

object AdConfigManager {
    fun showBanner(container: ViewGroup, activity: Activity) = ads.AdConfigManager.loadBanner(container, activity)

    fun load(activity: Activity) = ads.AdConfigManager.preload(activity)
}

object AdManager { fun load(activity: Activity) = ads.AdManager.preload(activity) }

object AdSlotManager { fun load(activity: Activity) = ads.AdSlotManager.preload(activity) }

object ThemeAdManager {
    fun load(activity: Activity) = ads.ThemeAdManager.preload(activity)

    fun preload(activity: Activity) = ads.ThemeAdManager.preload(activity)
}

object UnlockAdManager { fun load(activity: Activity) = ads.UnlockAdManager.preload(activity) }

object AdBannerLoader { fun show(container: ViewGroup, activity: Activity) = ads.AdConfigManager.loadBanner(container, activity) }

object AdInterstitialHelper { fun show(activity: Activity) = ads.AdInterstitialHelper.show(activity) }

object KeyboardSetupHelper {
    private const val OID = "diy_save_exit"

    fun preload(activity: Activity) = AdPack.load(activity, OID) {}

    /**
     * Shows only if the ad is already loaded; otherwise it returns false and shows nothing.
     */
    fun show(activity: Activity) = AdPack.isReady(OID) && AdPack.show(activity, OID)
}

object UnlockManager {
    const val oid = "diy_save_reward"
    private val listeners = mutableListOf<UnlockListener>()

    fun addListener(listener: UnlockListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: UnlockListener) {
        listeners.remove(listener)
    }

    fun load(activity: Activity, placement: String?) {
        val cache = AdRepository.cache(oid)
        // The repository cache's loading flag stays true until the load callback runs.
        cache.loading = true
        AdPack.load(activity, oid) { error ->
            cache.loading = false
            // Iterating a copy lets a listener remove itself from inside its callback without
            // breaking the loop.
            listeners.toList().forEach { it.onFailed(oid, error) }
        }
    }

    fun isLoaded() = AdPack.isReady(oid)

    fun show(activity: Activity) = AdPack.show(activity, oid)
}
