/*
 * Opens the author's page url in whichever app handles ACTION_VIEW for it.
 */
package themedetail

import android.content.Intent
import android.net.Uri
import com.bralerix.ui.theme.detail.ThemeContentActivity

class AuthorPageAction(private val activity: ThemeContentActivity) : (String) -> Unit by { url ->
    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
