package download

import androidx.lifecycle.MutableLiveData

/**
 * The sticker page's side of the download/unlock dialog state: the same state as
 * [themedownload.DownloadViewModel] under the names the sticker page calls.
 */
class DownloadViewModel : themedownload.DownloadViewModel() {
    /** Report actions the dialog asks the page to log. */
    val reportEvent = MutableLiveData<String>()

    /** The ad placement the dialog offers for unlocking. */
    var adPlacement: Any? = null

    fun setProgress(value: Int) = updateProgress(value)

    fun onDownloaded() = onDownloadComplete()

    fun setStatus(state: Int) = setUnlockState(state)
}
