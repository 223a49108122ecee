/*
 * Reads the fullscreen boolean extra; the result is false for a null intent or a missing extra.
 */
package intents

import android.content.Intent

object IntentUtils {
    fun isFullScreen(intent: Intent?) = intent?.getBooleanExtra("fullscreen", false) ?: false
}
