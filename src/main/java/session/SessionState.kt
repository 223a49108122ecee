/*
 * Holds two session flags. Each setter notifies every listener registered on tracker and passes
 * back the type that listener registered with.
 */
package session

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The paid state of this run. Nothing in the app sets it: the app is unpaid, so ads stay on and
 * locked content stays locked.
 */
object SessionState {

    @JvmStatic
    var isAdFree = false
        set(value) {
            field = value
            // Notifies on every assignment, even when the value is unchanged.
            tracker.notifyChanged()
        }

    @JvmStatic
    var isTrial = false
        set(value) {
            field = value
            tracker.notifyChanged()
        }

    /** Told when the paid state changes. */
    interface Listener {
        fun onSessionStateChanged(type: Int) {}
    }

    @JvmField
    val tracker = Tracker()

    class Tracker {
        // The copy-on-write list lets a listener unregister while it is being notified. A listener
        // registered twice is stored twice and called twice.
        private val listeners = CopyOnWriteArrayList<Pair<Listener, Int>>()

        fun register(listener: Listener, type: Int) {
            listeners.add(listener to type)
        }

        fun unregister(listener: Listener) {
            // Removes every registration of the listener, whatever type it used.
            listeners.removeAll { it.first == listener }
        }

        internal fun notifyChanged() {
            listeners.forEach { (listener, type) -> listener.onSessionStateChanged(type) }
        }
    }
}
