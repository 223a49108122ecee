/*
 * Starts loading the detail interstitial slot with a callback that does nothing.
 */
package adunits

import android.app.Activity
import com.kk.adpack.AdPack

object ThemeTrackHelper {
    fun preload(activity: Activity) = AdPack.load(activity, "detail_interstitial") {}
}
