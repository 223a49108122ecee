package themedownload

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.EventWrapper

/**
 * State shared by a detail page and its download dialog (activity scope): the page reports
 * progress, completion, failure and the unlock state; the dialog asks to unlock or apply.
 */
open class DownloadViewModel : ViewModel() {
    val progress = MutableLiveData(0)
    val completed = MutableLiveData(false)
    val failed = MutableLiveData(false)

    /** 0: the unlock offer is (again) open to the user; 1: the page asked again to unlock. */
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
        if (state == 0) adLoading.value = false
    }

    fun setAdLoading(loading: Boolean) {
        adLoading.value = loading
    }

    /** The dialog's unlock button. */
    fun unlock() {
        unlockData.value = EventWrapper(true)
    }

    /** The dialog's apply button. */
    fun apply() {
        applyData.value = EventWrapper(true)
    }
}
