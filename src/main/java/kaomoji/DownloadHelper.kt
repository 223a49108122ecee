package kaomoji

import android.app.Activity
import java.lang.ref.WeakReference

/** Passes a detail page's download progress on to whoever shows it, and keeps whether the group may download. */
class DownloadHelper(activity: Activity) {
    interface Listener {
        fun onStart()
        fun onProgress(progress: Int)
        fun onComplete()
    }

    /** 0 while the group waits to be unlocked, 1 once it may download. */
    var state = 0
        private set

    var listenerRef: WeakReference<Listener>? = null

    fun updateState(state: Int) {
        this.state = state
    }
}
