package theme

import android.content.Intent
import android.os.Looper
import com.bralerix.service.PackThemeDownloadService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds (network and downloads run on other threads). */
fun waitUntil(condition: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not met in time")
}

/** Plays the system's part for the download the page asked for: starts the service it named. */
fun runStartedDownload() {
    val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        ?: throw AssertionError("no download was started")
    Robolectric.buildService(PackThemeDownloadService::class.java, intent).create().startCommand(0, 1)
}
