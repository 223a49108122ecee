/*
 * Keeps a download state that anyone can read but only updateState can write, and holds the
 * listener weakly so that it can be collected.
 */
package kaomoji

import android.app.Activity
import java.lang.ref.WeakReference

class DownloadHelper(activity: Activity) {
    interface Listener {
        fun onStart()
        fun onProgress(progress: Int)
        fun onComplete()
    }

    var state = 0
        private set

    var listenerRef: WeakReference<Listener>? = null

    fun updateState(state: Int) {
        this.state = state
    }
}
