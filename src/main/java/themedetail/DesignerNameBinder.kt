/*
 * Binds the designer name into the theme detail screen, hiding the design mark on every call.
 */
package themedetail

import android.view.View
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.ui.theme.detail.ThemeContentActivity

/**
 * A function which shows the designer name
 */
class DesignerNameBinder(private val activity: ThemeContentActivity) : (String?) -> Unit by { designerName ->
    activity.binding.designMark.visibility = View.GONE
    /**
     * A null or blank name leaves the current text as it was.
     */
    if (!designerName.isNullOrBlank()) {
        activity.binding.designerName.text =
            activity.getString(R.string.theme_designer_name, designerName)
    }
}
