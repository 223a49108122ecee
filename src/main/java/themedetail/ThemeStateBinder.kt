/*
 * Shows the detail page's controls for a theme status: progress while downloading, Apply once
 * downloaded or installed, and the action buttons in every other state.
 */
package themedetail

import androidx.core.view.isVisible
import com.bralerix.ui.theme.detail.ThemeContentActivity
import themedownload.ThemeStatus

class ThemeStateBinder(private val activity: ThemeContentActivity) : (ThemeStatus) -> Unit by { state ->
    val binding = activity.binding
    binding.progressLayout.isVisible = state == ThemeStatus.DOWNLOADING
    binding.tvThemeApply.isVisible = state == ThemeStatus.DOWNLOADED || state == ThemeStatus.INSTALLED
    binding.actionLayout.isVisible = !binding.progressLayout.isVisible && !binding.tvThemeApply.isVisible
}
