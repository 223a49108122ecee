/*
 * Ad helpers for the sticker-detail screen, each a stateless object mapped to one fixed oid over
 * AdPack. The native and back slots preload, while the banner and entry slots go straight to load
 * or show. WallpaperViewModel handles the sticker unlock reward and keeps listeners for its load
 * failures.
 */
package ads

import adcore.UnlockListener
import android.app.Activity
import android.view.ViewGroup
import com.kk.adpack.AdPack

object AdHelper {
    fun preload(activity: Activity) = AdPack.load(activity, "sticker_detail_native") {}
}

object BackHelper {
    private const val OID = "sticker_detail_back"

    fun preload(activity: Activity) = AdPack.load(activity, OID) {}

    fun show(activity: Activity) = AdPack.show(activity, OID)
}

object BannerHelper {
    /**
     * Despite its name, this only starts a load of the banner slot and returns the result of that
     * call.
     */
    fun show(container: ViewGroup, activity: Activity) = AdPack.load(activity, "sticker_detail_banner") {}
}

object EntryAd {
    /**
     * Shows the entry slot directly with no readiness check and returns AdPack.show's result.
     */
    fun show(activity: Activity) = AdPack.show(activity, "sticker_detail_entry")
}

object UnlockAd

object WallpaperViewModel {
    private const val OID = "sticker_unlock_reward"
    private val listeners = mutableListOf<UnlockListener>()

    fun addListener(listener: UnlockListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: UnlockListener) {
        listeners.remove(listener)
    }

    fun isLoaded() = AdPack.isReady(OID)

    /**
     * Same as load with no placement: the default unlock oid is used and failures reach the
     * listeners.
     */
    fun preload(activity: Activity) = load(activity, null)

    /**
     * A non-null placement loads that slot instead, but failures are still reported under the
     * default oid.
     */
    fun load(activity: Activity, placement: String?) = AdPack.load(activity, placement ?: OID) { error ->
        listeners.toList().forEach { it.onAdFailed(OID, error) }
    }

    fun show(activity: Activity) = AdPack.show(activity, OID)
}
