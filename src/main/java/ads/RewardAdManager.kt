/*
 * Manages the theme-unlock reward slot over AdPack. Listeners hear load failures from load and
 * show failures from show, while preload passes a callback that does nothing.
 */
package ads

import adbase.UnlockListener
import android.app.Activity
import android.content.Context
import com.kk.adpack.AdPack

object RewardAdManager {
    private const val OID = "theme_unlock_reward"
    private val listeners = mutableListOf<UnlockListener>()

    fun addListener(listener: UnlockListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: UnlockListener) {
        listeners.remove(listener)
    }

    fun isLoaded() = AdPack.isReady(OID)

    fun preload(activity: Activity) = AdPack.load(activity, OID) {}

    /**
     * A null placement falls back to the default oid. A failure is reported under the default oid
     * even when another placement was loaded.
     */
    fun load(context: Context, placement: String?) = AdPack.load(context, placement ?: OID) { error ->
        listeners.toList().forEach { it.onAdLoadFailed(OID, error) }
    }

    fun show(activity: Activity) {
        // When AdPack.show returns false, every listener gets onAdFailedToShow, and the loop runs
        // over a copy of the list.
        if (!AdPack.show(activity, OID)) listeners.toList().forEach { it.onAdFailedToShow(OID) }
    }
}
