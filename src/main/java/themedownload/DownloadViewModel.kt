/*
 * Shared state of a theme download and unlock flow, open for subclassing. Progress, completion,
 * failure, unlock state and ad loading are plain MutableLiveData that callers set or observe.
 * Unlock and apply are one-shot events, and each call posts a fresh EventWrapper.
 */
package themedownload

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.EventWrapper

open class DownloadViewModel : ViewModel() {
    val progress = MutableLiveData(0)
    val completed = MutableLiveData(false)
    val failed = MutableLiveData(false)

    val unlockState = MutableLiveData(0)
    val adLoading = MutableLiveData(false)

    private val unlockData = MutableLiveData<EventWrapper<Boolean>>()
    val unlockEvent: LiveData<EventWrapper<Boolean>> = unlockData
    private val applyData = MutableLiveData<EventWrapper<Boolean>>()
    val applyEvent: LiveData<EventWrapper<Boolean>> = applyData

    fun updateProgress(value: Int) {
        progress.value = value
    }

    fun onDownloadComplete() {
        completed.value = true
    }

    fun setUnlockState(state: Int) {
        unlockState.value = state
        // Unlock state 0 also ends any ad loading.
        if (state == 0) adLoading.value = false
    }

    fun setAdLoading(loading: Boolean) {
        adLoading.value = loading
    }

    fun unlock() {
        unlockData.value = EventWrapper(true)
    }

    fun apply() {
        applyData.value = EventWrapper(true)
    }
}
