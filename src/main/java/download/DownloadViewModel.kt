/*
 * Adds a report event and an ad placement to the theme download model, with forwarders for
 * progress, completion and unlock state.
 */
package download

import androidx.lifecycle.MutableLiveData

class DownloadViewModel : themedownload.DownloadViewModel() {
    val reportEvent = MutableLiveData<String>()

    var adPlacement: Any? = null

    fun setProgress(value: Int) = updateProgress(value)

    fun onDownloaded() = onDownloadComplete()

    fun setStatus(state: Int) = setUnlockState(state)
}
