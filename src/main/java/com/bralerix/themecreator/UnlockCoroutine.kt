package com.bralerix.themecreator

import dl.AdExperimentsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

class UnlockCoroutine(
    private val activity: DiyThemeSaveActivity,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(AdExperimentsManager.rewardTimeout)
        activity.showLoadingState()
    }
}
