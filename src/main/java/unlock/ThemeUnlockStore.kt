package unlock

/** DIY part codes unlocked by a reward in this session, and the last video-apply state. */
object ThemeUnlockStore {
    val unlockedTypes: MutableSet<String> = mutableSetOf()
    var videoApplyState = 0
}
