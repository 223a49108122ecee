/*
 * Forwards to unlock.ThemeUnlockStore: done removes the given types from its unlocked set, and
 * saveVideoApplyState writes its video apply state.
 */
package hc

object ThemeUnlockStore {
    fun done(types: MutableSet<String>) {
        unlock.ThemeUnlockStore.unlockedTypes.removeAll(types)
    }

    fun saveVideoApplyState(state: Int) {
        unlock.ThemeUnlockStore.videoApplyState = state
    }
}
