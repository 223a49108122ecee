/*
 * Starts loading the "resume" ad slot, passing a callback that does nothing.
 */
package adpreload

import android.app.Activity
import com.kk.adpack.AdPack

object ResumeAdManager {
    fun preload(activity: Activity) = AdPack.load(activity, "resume") {}
}
