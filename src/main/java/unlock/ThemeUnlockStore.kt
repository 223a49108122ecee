/*
 * In-memory unlock state shared process-wide; nothing here persists it.
 */
package unlock

object ThemeUnlockStore {
    val unlockedTypes: MutableSet<String> = mutableSetOf()
    var videoApplyState = 0
}
