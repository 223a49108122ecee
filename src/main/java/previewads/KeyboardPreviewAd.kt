/*
 * Starts loading the preview interstitial and ignores the load result.
 */
package previewads

import android.app.Activity
import com.kk.adpack.AdPack

/** The ad shown when the keyboard preview opens the try-out page. */
object KeyboardPreviewAd {
    fun load(activity: Activity) = AdPack.load(activity, "keyboard_preview_interstitial") {}
}
