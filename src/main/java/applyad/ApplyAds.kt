/*
 * Names four ad placements by oid on top of AdPack. show asks AdPack to show only when it reports
 * the placement ready, and otherwise returns false; load ignores the load result.
 */
package applyad

import android.app.Activity
import com.kk.adpack.AdPack

abstract class AdPlacement(val oid: String) {
    fun load(activity: Activity) = AdPack.load(activity, oid) {}

    fun show(activity: Activity): Boolean = AdPack.isReady(oid) && AdPack.show(activity, oid)
}

object ApplyEnterAd : AdPlacement("apply_enter")
object ApplyExitAd : AdPlacement("apply_exit")
object ActivatePopAd : AdPlacement("activate_pop")
object ActivatePopStyledAd : AdPlacement("activate_pop_styled")
