/*
 * Handles download callbacks for button packs. Each finished zip is unpacked into a per-button
 * folder under the app's files directory, and progress goes to the listener registered for that
 * button's id. Every callback casts the task's tag to ButtonItem, so the tag must be one. Status
 * becomes 1 while downloading, 2 on 100 and 3 on -1. On 100 or -1 the listener is removed, so each
 * registration follows one download.
 */
package creator

import com.bralerix.themecreator.model.ButtonItem
import core.AppContext
import customtheme.ui.CustomThemeButtonHolder.ButtonSelectionListener
import download.DownloadTask
import java.io.File
import java.util.zip.ZipInputStream

class ThemeDownloadManager private constructor() : DownloadTask.Listener {
    @JvmField
    val listeners: MutableMap<String, ButtonSelectionListener> = HashMap()

    /**
     * mkdirs runs on every call, so the folder exists even if it was deleted.
     */
    fun getDownloadDir() = File(AppContext.getInstance().context.filesDir, "diy_buttons").apply { mkdirs() }

    fun keyImage(item: ButtonItem) = File(File(getDownloadDir(), item.id), "key.png").takeIf { it.isFile }

    /**
     * Capped at 99 so that only a verified unpack can report 100.
     */
    override fun onProgress(task: DownloadTask, progress: Int) = report(task.info.tag as ButtonItem, progress.coerceAtMost(99))

    override fun onComplete(task: DownloadTask) {
        val item = task.info.tag as ButtonItem
        val zip = File(task.path)
        val ok = try {
            unzip(zip, File(getDownloadDir(), item.id))
            // A zip that unpacks without key.png counts as failed.
            keyImage(item) != null
        } catch (e: Exception) {
            false
        } finally {
            // The zip is deleted whether unpacking succeeded or not.
            zip.delete()
        }
        if (ok) report(item, 100) else onFailed(task)
    }

    override fun onFailed(task: DownloadTask) = report(task.info.tag as ButtonItem, -1)

    private fun report(item: ButtonItem, progress: Int) {
        item.status = when (progress) {
            100 -> 2
            -1 -> 3
            else -> 1
        }
        val listener = synchronized(listeners) {
            if (progress == 100 || progress == -1) listeners.remove(item.id) else listeners[item.id]
        }
        listener?.startProgress(progress, item)
    }

    private fun unzip(zip: File, dir: File) {
        dir.mkdirs()
        ZipInputStream(zip.inputStream()).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                // Only the last path element of each entry is kept, so all files land flat in dir
                // and files with the same name overwrite each other.
                val out = File(dir, File(entry.name).name)
                if (!entry.isDirectory) out.outputStream().use { input.copyTo(it) }
            }
        }
    }

    companion object {
        private val instance = ThemeDownloadManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
