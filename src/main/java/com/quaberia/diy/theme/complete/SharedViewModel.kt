/*
 * Holds the unlock state shared by the complete-theme screens. initData takes the locked parts
 * from the saved theme and works out which parts are already usable. applyUnlockResult adds the
 * locked parts once a reward finishes and publishes the resulting DiyThemeState. The LiveData
 * fields carry flags and one-shot EventWrapper events between the screens.
 */
package com.quaberia.diy.theme.complete

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.EventWrapper
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.complete.model.DiyThemeState
import unlock.ThemeUnlockStore

class SharedViewModel : ViewModel() {
    class UnlockItem(val type: String)

    val preloadInterstitial = MutableLiveData<Boolean>()
    val preloadAd = MutableLiveData<Boolean>()
    val unlockEvent = MutableLiveData<EventWrapper<Boolean>>()
    val unlockProgressEvent = MutableLiveData<EventWrapper<Boolean>>()
    val actionButtonShown = MutableLiveData<Boolean>()
    val startUnlockEvent = MutableLiveData<EventWrapper<Boolean>>()
    val unlockResult = MutableLiveData<EventWrapper<Pair<String, Boolean>>>()
    val themeState = MutableLiveData<DiyThemeState>()

    var waitingReward = false
    var unlockStatus = 0
    var unlockItem: UnlockItem? = null
    val unlockedTypes = mutableSetOf<String>()
    private var lockedTypes: Set<String> = emptySet()

    fun initData(context: Context, theme: DiyCompleteTheme?) {
        // Without a theme or its custom theme, nothing is set, not even preloadInterstitial.
        val custom = theme?.theme ?: return
        lockedTypes = custom.lockedTypes
        // The locked parts are joined with commas, so {"0","1"} gives the type "0,1".
        if (lockedTypes.isNotEmpty()) unlockItem = UnlockItem(lockedTypes.joinToString(","))
        // Part "0" counts only when there is a background image; part "1" always counts. With an
        // image, locked {"0"} and nothing in ThemeUnlockStore, unlockedTypes ends as {"1"}.
        val parts = listOfNotNull("0".takeIf { theme.imageBitmap != null }, "1")
        unlockedTypes.addAll(parts - lockedTypes)
        unlockedTypes.addAll(lockedTypes intersect ThemeUnlockStore.unlockedTypes)
        preloadInterstitial.value = true
    }

    fun onRewardFailed() {
        unlockEvent.value = EventWrapper(false)
    }

    fun applyUnlockResult(rewardComplete: Boolean) {
        if (rewardComplete) unlockedTypes.addAll(lockedTypes)
        // The state is 1 (save) when any part is usable, otherwise 0 (unlock).
        themeState.value = DiyThemeState(if (unlockedTypes.isEmpty()) 0 else 1)
    }
}
