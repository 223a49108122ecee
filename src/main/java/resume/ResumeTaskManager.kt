/*
 * The queue and listener list live in a process-wide object. A task posted from any screen
 * therefore waits until some activity calls check().
 */
package resume

import android.app.Activity

/**
 * Work waiting for the main screen to be in front (e.g. a dialog to show after returning from
 * another page). post() queues a task and tells the listeners; check() runs the queued tasks.
 */
object ResumeTaskManager {

    interface Listener {
        fun onChanged()
    }

    private val listeners = ArrayList<Listener>()
    private val tasks = ArrayList<(Activity) -> Unit>()

    @JvmStatic
    fun addListener(listener: Listener) {
        // A listener that is already registered is skipped, so it is told only once per post.
        if (listener !in listeners) listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun post(task: (Activity) -> Unit) {
        tasks.add(task)
        // Iterates over a copy, so a listener may add or remove listeners inside onChanged.
        listeners.toList().forEach { it.onChanged() }
    }

    /** Runs the queued tasks on [activity] when it is in front. */
    @JvmStatic
    fun check(activity: Activity) {
        if (activity.isFinishing || tasks.isEmpty()) return
        // The queue is copied and cleared before the tasks run, so a task posted during the run
        // waits for the next check.
        val pending = tasks.toList()
        tasks.clear()
        pending.forEach { it(activity) }
    }
}
