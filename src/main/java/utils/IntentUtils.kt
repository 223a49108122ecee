/*
 * Copies all the extras of a bundle onto an intent.
 */
package utils

import android.content.Intent
import android.os.Bundle

object IntentUtils {
    fun attachExtra(intent: Intent, extra: Bundle) {
        intent.putExtras(extra)
    }
}
