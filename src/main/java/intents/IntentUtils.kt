package intents

import android.content.Intent

object IntentUtils {
    /** Whether the page was opened full screen (extra "fullscreen"). */
    fun isFullScreen(intent: Intent?) = intent?.getBooleanExtra("fullscreen", false) ?: false
}
