/*
 * Downloads theme packs on one thread per URL and reports through local broadcasts: a status when
 * a download starts, finishes or fails, and progress in whole percents. The running set is touched
 * only on the main thread, where onStartCommand runs and where each worker posts its result. A
 * finished download stores the theme name, refreshes the local themes, and the service stops once
 * no URL is left running.
 */
package com.bralerix.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import download.saveStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import theme.ThemeApplier
import kotlin.concurrent.thread

class PackThemeDownloadService : Service() {

    companion object {
        const val ACTION_STATUS = "com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED"
        const val ACTION_PROGRESS = "com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED"
        const val STATUS_DONE = 1
        const val STATUS_DOWNLOADING = 2
        const val STATUS_FAILED = 3

        /**
         * The onStartCommand call ignores the request when url or package_name is empty.
         */
        fun startDownload(context: Context, name: String, url: String, pkg: String) {
            val intent = Intent(context, PackThemeDownloadService::class.java)
                .putExtra("name", name).putExtra("url", url).putExtra("package_name", pkg)
            context.startService(intent)
        }

        private val running = HashSet<String>()

        fun isDownloading(url: String?) = url in running
    }

    private val main = Handler(Looper.getMainLooper())

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra("url")
        val pkg = intent?.getStringExtra("package_name")
        val name = intent?.getStringExtra("name")
        // The add call returns false for a URL already in the set, so a second start for the same
        // URL is dropped.
        if (url.isNullOrEmpty() || pkg.isNullOrEmpty() || !running.add(url)) return START_NOT_STICKY
        sendStatus(url, STATUS_DOWNLOADING)
        val target = ThemeApplier.Holder.instance.themeFile(pkg)
        thread {
            val ok = download(url, target)
            main.post {
                running.remove(url)
                if (ok) {
                    if (!name.isNullOrEmpty()) ThemeApplier.Holder.instance.putThemeName(pkg, name)
                    ThemeApplier.Holder.instance.refreshLocalThemes()
                }
                sendStatus(url, if (ok) STATUS_DONE else STATUS_FAILED)
                // The stopSelf(startId) call stops the service only if startId is the latest start
                // it received.
                if (running.isEmpty()) stopSelf(startId)
            }
        }
        return START_NOT_STICKY
    }

    private fun download(url: String, target: File): Boolean = try {
        // The partial file sits under filesDir/downloading with the target's name.
        val part = File(File(filesDir, "downloading").apply { mkdirs() }, target.name)
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Any answer but 200 counts as a failed download, as does any IOException. The
            // connection is closed either way.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw java.io.IOException("HTTP " + connection.responseCode)
            var reported = -1
            saveStream(connection.inputStream, connection.contentLength.toLong(), target, part) { done, total ->
                val percent = if (total > 0) (done * 100 / total).toInt() else 0
                // Percent is done × 100 / total, so 512 of 2048 bytes gives 25, and a total of 0
                // or less gives 0. Only changes are sent, so there are at most 101 broadcasts.
                if (percent != reported) {
                    reported = percent
                    sendProgress(url, percent)
                }
            }
            // Makes every successful download end at 100, also when the length was unknown.
            if (reported != 100) sendProgress(url, 100)
        } finally {
            connection.disconnect()
        }
        true
    } catch (e: java.io.IOException) {
        false
    }

    private fun sendProgress(url: String, progress: Int) {
        val intent = Intent(ACTION_PROGRESS).putExtra("url", url).putExtra("progress", progress)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun sendStatus(url: String, status: Int) {
        val intent = Intent(ACTION_STATUS).putExtra("url", url).putExtra("status", status)
            .putExtra("show_tip", status == STATUS_FAILED)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
