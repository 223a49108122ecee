/*
 * A suspend block that waits AdExperimentsManager.rewardTimeout milliseconds, then shows the
 * activity's unlock button. Cancelling its scope first skips the button.
 */
package com.bralerix.themecreator

import dl.AdExperimentsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class UnlockCoroutine(
    private val activity: DiyThemeSaveActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(AdExperimentsManager.rewardTimeout)
        activity.showUnlockButton()
    }
}
