package adunits

import android.app.Activity
import com.kk.adpack.AdPack

/** Preloads the interstitial shown after leaving a detail page. */
object ThemeTrackHelper {
    fun preload(activity: Activity) = AdPack.load(activity, "detail_interstitial") {}
}
