/*
 * Collects change listeners in a LinkedHashSet, so repeats are dropped and insertion order is
 * kept.
 */
package registry

/** Listeners told when the ad configuration changes. */
object ChangeRegistry {
    private val listeners = LinkedHashSet<() -> Unit>()

    fun add(listener: () -> Unit) {
        listeners.add(listener)
    }
}
