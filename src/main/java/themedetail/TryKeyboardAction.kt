/*
 * Opens the keyboard try-out screen for a theme package name and closes the theme detail screen.
 */
package themedetail

import android.content.Intent
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import com.bralerix.ui.theme.detail.ThemeContentActivity

/**
 * A function which opens the keyboard try page for the given theme
 */
class TryKeyboardAction(private val activity: ThemeContentActivity) : (String?) -> Unit by { packageName ->
    if (!packageName.isNullOrBlank()) {
        // The theme is marked locked only when the launching category name equals the localized
        // for-you title.
        val locked = activity.intent
            .getStringExtra("key_category_name") == activity.getString(R.string.title_category_foryou)
        val intent = Intent(activity, TryoutKeyboardActivity::class.java)
        intent.putExtra("type", "theme")
        intent.putExtra("name", packageName)
        intent.putExtra("key_package_name", packageName)
        intent.putExtra("key_locked", locked)
        intent.putExtra("index", -1)
        activity.startActivity(intent)
        // Finishing after the start takes the detail screen off the back stack.
        activity.finish()
    }
}
