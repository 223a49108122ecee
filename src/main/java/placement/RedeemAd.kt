/*
 * Starts loading the redeem interstitial and ignores the load result.
 */
package placement

import android.app.Activity
import com.kk.adpack.AdPack

/** The ad the redeem prompt loads for later use. */
object RedeemAd {
    private const val OID = "redeem_interstitial"

    fun load(activity: Activity) = AdPack.load(activity, OID) {}
}
