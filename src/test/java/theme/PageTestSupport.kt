/*
 * Runs the download service with the last service intent the app started, so a download the page
 * asked for actually executes in a test. It fails with an AssertionError if no service was
 * started.
 */
package theme

import android.content.Intent
import com.bralerix.service.PackThemeDownloadService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Plays the system's part for the download the page asked for: starts the service it named. */
fun runStartedDownload() {
    val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        ?: throw AssertionError("no download was started")
    // startCommand delivers that one intent with flags 0 and start id 1, after create() has set
    // the service up.
    Robolectric.buildService(PackThemeDownloadService::class.java, intent).create().startCommand(0, 1)
}
