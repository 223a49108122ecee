/*
 * Preloads and shows the theme-detail interstitial; show skips AdPack.show and returns false when
 * no ad is ready.
 */
package ads

import android.app.Activity
import com.kk.adpack.AdPack

object InterstitialAdManager {
    private const val OID = "theme_detail_interstitial"

    fun preload(activity: Activity) = AdPack.load(activity, OID) {}

    fun show(activity: Activity): Boolean = AdPack.isReady(OID) && AdPack.show(activity, OID)
}
