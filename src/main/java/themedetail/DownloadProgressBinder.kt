/*
 * Shows download progress as a bar value and percent text; values outside 0..100 are ignored.
 */
package themedetail

import com.bralerix.ui.theme.detail.ThemeContentActivity

class DownloadProgressBinder(private val activity: ThemeContentActivity) : (Int) -> Unit by { progress ->
    if (progress in 0..100) {
        activity.binding.progress = progress
        activity.binding.progressText = "$progress%"
    }
}
