package utils

import android.content.Intent
import android.os.Bundle

object IntentUtils {
    /** Adds [extra]'s entries to [intent]'s extras. */
    fun attachExtra(intent: Intent, extra: Bundle) {
        intent.putExtras(extra)
    }
}
