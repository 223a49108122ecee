/*
 * Runs the app's start path and reports the main screen as text and as an image. The run follows
 * the launcher activity until it starts another activity. It then builds that target as
 * MainActivity and lets server loads arrive for a few seconds. Native graphics mode is there so
 * that drawing the decor view produces real pixels.
 */
package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralerix.ui.main.MainActivity
import testsupport.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testsupport.ContentServer
import java.io.File

/**
 * The README's start: plays the host's part. Starts the content server, launches the launcher activity as Android
 * would, follows it to the main screen, prints the texts shown and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        println("content server: " + ContentServer.start())
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The activity class comes from the launch intent's component, so whatever the manifest
        // declares as launcher is the one run.
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        // Waits without taking the intent off the queue, so the next line can still take it.
        waitUntil(15000) { shadowOf(splash).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // The wait always times out, and runCatching discards its AssertionError, so this is a
        // fixed pause of about 3 s.
        runCatching { waitUntil(3000) { false } } // lets the screen's loads from the server arrive
        println("main screen shows: " + texts(main.window.decorView).joinToString(" | "))
        val root = main.window.decorView
        // Uses the decor view's laid-out size, so the image matches the default Robolectric
        // screen.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative, so it resolves against the working directory of the test run.
        val png = File("target/main-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + png.absolutePath)
        ContentServer.stop()
    }

    /**
     * Unlike the settings test's helper, this one skips any view that is not VISIBLE, together
     * with everything under it, and drops blank texts, so only what is shown gets printed.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
