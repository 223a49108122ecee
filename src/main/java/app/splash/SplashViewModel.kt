/*
 * Exposes a one-shot finish event: a mutable source for writers and a read-only view of it for
 * observers.
 */
package app.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.EventWrapper

class SplashViewModel : ViewModel() {
    val mutableFinishEvent = MutableLiveData<EventWrapper<Boolean>>()
    val finishEvent: LiveData<EventWrapper<Boolean>> = mutableFinishEvent
}
