/*
 * Logs a throwable as a warning under the tag ErrorLogger and does nothing more.
 */
package fn

import android.util.Log

object ErrorLogger {
    fun report(e: Throwable) {
        Log.w("ErrorLogger", e)
    }
}
