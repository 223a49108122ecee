/*
 * Starts loading a native ad placement ahead of use and ignores the load result.
 */
package ni

import android.app.Activity
import com.kk.adpack.AdPack

object ThemeTrackHelper {
    fun preload(activity: Activity) = AdPack.load(activity, "diy_save_native") {}
}
