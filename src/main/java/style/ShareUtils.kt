/*
 * Opens the system chooser to send plain text from an activity.
 */
package style

import android.app.Activity
import android.content.Intent

object ShareUtils {
    fun share(activity: Activity, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, null))
    }
}
