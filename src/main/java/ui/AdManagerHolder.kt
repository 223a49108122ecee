/*
 * Holds one shared banner ad definition; attach and show both request a load of its ad placement.
 */
package ui

import android.app.Activity
import android.view.ViewGroup
import com.kk.adpack.AdPack

object AdManagerHolder {
    val bannerAd = BannerAd("wallpaper_banner")

    class BannerAd(private val oid: String) {
        fun show(container: ViewGroup, activity: Activity) = AdPack.load(activity, oid) {}

        fun attach(container: ViewGroup, activity: Activity) = show(container, activity)
    }
}
