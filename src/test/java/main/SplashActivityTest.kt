/*
 * Tests where SplashActivity routes the user, with the stub content server running. Each test
 * launches the splash and waits until it finishes. It then reads the single activity the splash
 * started, or checks the toast it showed.
 */
package main

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import org.robolectric.RuntimeEnvironment
import app.splash.SplashActivity
import com.bralerix.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.ContentServer
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ContentServer.start()
    }

    @After
    fun tearDown() {
        ContentServer.stop()
    }

    /**
     * Defaults to the launcher intent that Android would send. The function returns the intent the
     * splash started before finishing.
     */
    private fun launch(intent: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!): Intent {
        val activity = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        waitUntil { activity.isFinishing }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun noFillSplashAdOpensMainScreen() {
        val next = launch()
        // The stub setup fills no splash ad, so the splash goes straight to the main screen.
        assertEquals(MainActivity::class.java.name, next.component?.className)
    }

    @Test
    fun dataExtraOpensWhatItNames() {
        // The "data" extra names a MainActivity boolean extra, and the splash passes it on set to
        // true.
        val next = launch(Intent(context, SplashActivity::class.java).putExtra("data", "SETTINGS"))
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("SETTINGS", false))
    }

    @Test
    fun offlineShowsToast() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network is how the splash detects being offline, and it still goes on
        // after showing the toast.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        launch()
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast())
    }
}
