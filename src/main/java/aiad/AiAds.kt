/*
 * Declares the AI screen's enter and exit slots as AdPlacements, and a native slot that is loaded
 * for the try-out screen.
 */
package aiad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import applyad.AdPlacement
import com.kk.adpack.AdPack

object AiEnterAd : AdPlacement("ai_enter")
object AiExitAd : AdPlacement("ai_exit")

object TryoutNativeAd {
    fun loadInto(container: ViewGroup, activity: Activity) {
        // The container is hidden first, and this method leaves it hidden while the ad loads.
        container.visibility = View.GONE
        AdPack.load(activity, "tryout_native") {}
    }
}
