package download

/** Shows a download's progress. */
interface DownloadListener {
    fun showProgress()
    fun updateProgress(progress: Int)
    fun showDownloadSuccess()
}
