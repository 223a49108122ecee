package themedetail

import android.view.View
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.ui.theme.detail.ThemeContentActivity

/**
 * A function for binding the download size to the UI
 */
class DownloadSizeBinder(private val activity: ThemeContentActivity) : (Long) -> Unit by { itemSize ->
    if (itemSize > 0) {
        // bytes to megabytes
        activity.binding.downloadSize.text =
            activity.getString(R.string.theme_download_size, itemSize / 1048576f)
        // Shown only for a positive size. For example, 3145728 bytes divided by 1048576 gives 3.0
        // megabytes.
        activity.binding.downloadSize.visibility = View.VISIBLE
    }
}
