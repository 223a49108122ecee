package hc

object ThemeUnlockStore {
    /** The given unlocked parts have been used by a save, so they are no longer held. */
    fun done(types: MutableSet<String>) {
        unlock.ThemeUnlockStore.unlockedTypes.removeAll(types)
    }

    fun saveVideoApplyState(state: Int) {
        unlock.ThemeUnlockStore.videoApplyState = state
    }
}
