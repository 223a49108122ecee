/*
 * Launches an intent through an activity-result launcher and returns true, or false when no
 * activity can handle it; any other exception still propagates.
 */
package eq

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

object IntentHelper {
    fun launchSafely(launcher: ActivityResultLauncher<Intent>, intent: Intent) = try {
        launcher.launch(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
