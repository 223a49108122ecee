package themedetail

import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.ui.theme.detail.ThemeContentActivity

/**
 * A function which shows the download failed message
 */
class DownloadFailedAction(private val activity: ThemeContentActivity) : (Boolean) -> Unit by {
    /**
     * Only a true flag shows the warning; false is ignored.
     */
    downloadFailed ->
    if (downloadFailed) {
        activity.showWarning(R.string.download_failed)
    }
}
