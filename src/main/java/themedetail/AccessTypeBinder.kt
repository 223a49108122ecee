/*
 * Shows the ad-unlock view only for REWARD_UNLOCK and the download label only for FREE; null hides
 * both.
 */
package themedetail

import androidx.core.view.isVisible
import com.bralerix.ui.theme.detail.ThemeContentActivity
import model.ThemeAccessType

class AccessTypeBinder(private val activity: ThemeContentActivity) : (ThemeAccessType?) -> Unit by { type ->
    activity.binding.viewAdUnlock.isVisible = type == ThemeAccessType.REWARD_UNLOCK
    activity.binding.tvThemeDownload.isVisible = type == ThemeAccessType.FREE
}
