/*
 * Opens another theme detail screen for the given theme, passed as the key_theme extra that
 * ThemeContentViewModel reads back.
 */
package themedetail

import android.content.Intent
import com.bralerix.ui.theme.detail.ThemeContentActivity
import com.kika.kikaguide.moduleBussiness.theme.model.Theme

class SameAuthorAction(private val activity: ThemeContentActivity) : (Theme) -> Unit by { theme ->
    activity.startActivity(Intent(activity, ThemeContentActivity::class.java).putExtra("key_theme", theme))
}
