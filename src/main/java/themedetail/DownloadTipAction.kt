/*
 * Shows a short retry-tip toast when given true; false does nothing.
 */
package themedetail

import android.widget.Toast
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.ui.theme.detail.ThemeContentActivity

class DownloadTipAction(private val activity: ThemeContentActivity) : (Boolean) -> Unit by { showTip ->
    if (showTip) {
        Toast.makeText(activity, R.string.download_retry_tip, Toast.LENGTH_SHORT).show()
    }
}
