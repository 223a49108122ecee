/*
 * Runs downloads one at a time on a single background thread through saveStream. Each task's
 * progress percent and final result are posted to its listener on the main thread. Waiting tasks
 * are taken by priority, highest first, and the shared instance lives in Holder.
 */
package download

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Saves [input] to [target] through [part], renamed once complete; [onChunk] hears the bytes done of [total]. */
inline fun saveStream(
    input: InputStream, total: Long, target: File, part: File = File(target.path + ".part"),
    onChunk: (done: Long, total: Long) -> Unit
) {
    // Only the final rename writes target, so a copy that throws leaves target as it was.
    target.parentFile?.mkdirs()
    input.use { stream ->
        part.outputStream().use { output ->
            val buffer = ByteArray(8192)
            var done = 0L
            while (true) {
                val n = stream.read(buffer)
                if (n < 0) break
                output.write(buffer, 0, n)
                done += n
                onChunk(done, total)
            }
        }
    }
    if (!part.renameTo(target)) throw IOException("cannot save $target")
}

class DownloadTask(val url: String, val path: String) {
    @JvmField
    var priority = 0

    @JvmField
    val info = Info()

    var listener: Listener? = null

    class Info {
        @JvmField
        var tag: Any? = null
    }

    interface Listener {
        fun onProgress(task: DownloadTask, progress: Int) {}
        fun onComplete(task: DownloadTask)
        fun onFailed(task: DownloadTask)
    }
}

class Downloader {
    private val main = Handler(Looper.getMainLooper())
    /**
     * One worker thread. The queue is unbounded and orders waiting jobs by task priority,
     * descending. The cast relies on every queued item being a Job.
     */
    private val executor = ThreadPoolExecutor(
        1, 1, 0, TimeUnit.SECONDS,
        PriorityBlockingQueue(11, compareByDescending<Runnable> { (it as Job).task.priority })
    )

    fun createTask(url: String, path: String) = DownloadTask(url, path)

    fun enqueue(task: DownloadTask) = executor.execute(Job(task))

    private inner class Job(val task: DownloadTask) : Runnable {
        override fun run() {
            val ok = try {
                fetch()
                true
            } catch (e: Exception) {
                false
            }
            // The result goes to the main thread. The listener is read there, so one set before
            // then still hears it.
            main.post { if (ok) task.listener?.onComplete(task) else task.listener?.onFailed(task) }
        }

        private fun fetch() {
            val connection = URL(task.url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) error("HTTP ${connection.responseCode}")
                // Percent uses Long math: 4096000 done of 8192000 gives 50. With an unknown length
                // (-1), nothing is posted.
                saveStream(connection.inputStream, connection.contentLength.toLong(), File(task.path)) { done, length ->
                    if (length > 0) main.post { task.listener?.onProgress(task, (done * 100 / length).toInt()) }
                }
            } finally {
                connection.disconnect()
            }
        }
    }

    class Holder {
        companion object {
            @JvmField
            val INSTANCE = Downloader()
        }
    }
}
