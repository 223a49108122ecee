/*
 * One-shot LiveData events: the wrapper marks its content consumed on the first read, and the
 * observer passes on only content not yet consumed.
 */
package app.config

import androidx.lifecycle.Observer

/** A value posted through LiveData that is handled once, not again on re-observation. */
class EventWrapper<out T>(private val content: T) {

    var hasBeenHandled = false
        /**
         * Only getContentIfNotHandled changes it, and only from false to true.
         */
        private set

    /** The content, or null when it was handled already. */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    /**
     * Reads the content whatever the flag says and leaves the flag unchanged.
     */
    fun peekContent(): T = content
}

/** Passes each [EventWrapper]'s content to [onEvent] once. */
class LiveDataEventObserver<T>(private val onEvent: (T) -> Unit) : Observer<EventWrapper<T>> {
    override fun onChanged(value: EventWrapper<T>) {
        // An already handled wrapper yields null, so onEvent is skipped; a value redelivered after
        // a configuration change therefore runs nothing.
        value.getContentIfNotHandled()?.let(onEvent)
    }
}
