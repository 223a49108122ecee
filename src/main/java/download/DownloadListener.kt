/*
 * Steps a download reports: started, percent done, then success.
 */
package download

interface DownloadListener {
    fun showProgress()
    fun updateProgress(progress: Int)
    fun showDownloadSuccess()
}
