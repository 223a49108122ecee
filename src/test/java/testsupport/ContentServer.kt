/*
 * Wraps a file-backed content server for tests, keeping a single instance at a time. It also
 * points RequestManager at that instance, so every request the app makes reaches the stub data.
 */
package testsupport

import com.bralerix.request.RequestManager
import java.io.File

/**
 * The content server of stubs/ for a test: [start] serves stubs/data on a free loopback port and points the
 * app's RequestManager at it; [stop] ends it.
 */
object ContentServer {
    private var server: contentserver.ContentServer? = null

    val dataDir = File(System.getProperty("user.dir"), "stubs/data")

    /** The server's address, "http://<loopback>:<port>/". */
    val baseUrl: String get() = server!!.baseUrl()

    fun start(): String {
        // Reuses a server that is already running, so calling start twice keeps one server. Port 0
        // lets the system pick a free port.
        val started = server ?: contentserver.ContentServer(dataDir).start(0).also { server = it }
        RequestManager.getInstance().setBaseUrl(started.baseUrl())
        return started.baseUrl()
    }

    /**
     * Calling stop again, or without a start, does nothing. The RequestManager base URL is left
     * unchanged.
     */
    fun stop() {
        server?.stop()
        server = null
    }
}
