package ads

import adcore.UnlockListener
import android.app.Activity
import android.view.ViewGroup
import com.kk.adpack.AdPack

/** The sticker detail page's ads: each a placement of the ad pack. */
object AdHelper {
    fun preload(activity: Activity) = AdPack.load(activity, "sticker_detail_native") {}
}

object BackHelper {
    private const val OID = "sticker_detail_back"

    fun preload(activity: Activity) = AdPack.load(activity, OID) {}

    fun show(activity: Activity) = AdPack.show(activity, OID)
}

object BannerHelper {
    /** Fills [container] with a banner when one loads; none does, so it stays empty. */
    fun show(container: ViewGroup, activity: Activity) = AdPack.load(activity, "sticker_detail_banner") {}
}

object EntryAd {
    fun show(activity: Activity) = AdPack.show(activity, "sticker_detail_entry")
}

/** The placement the unlock dialog offers. */
object UnlockAd

/** The reward ad that unlocks a sticker pack; load failures go to every listener. */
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

    fun preload(activity: Activity) = load(activity, null)

    fun load(activity: Activity, placement: String?) = AdPack.load(activity, placement ?: OID) { error ->
        listeners.toList().forEach { it.onAdFailed(OID, error) }
    }

    fun show(activity: Activity) = AdPack.show(activity, OID)
}
