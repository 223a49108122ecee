/*
 * Hosts the splash fragment and acts as its SplashHost; through it the fragment opens the main
 * screen, either plain or with a boolean extra.
 */
package app.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralerix.ui.main.MainActivity
import launch.SplashHost

/** The launcher: shows the splash, then the main screen or what the "data" extra names. */
class SplashActivity : AppCompatActivity(), SplashHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the fragment only on first creation; after a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SplashFragment())
                .commit()
        }
    }

    /**
     * Only starts the main screen; this activity is not finished here.
     */
    override fun launchMain() {
        startActivity(MainActivity.createIntent(this))
    }

    /** [data] names one of the main screen's open extras (e.g. "SETTINGS", "EMOTICONS"). */
    override fun handleLaunchData(data: String) {
        // The name becomes an extra set to true, so "SETTINGS" turns into putExtra("SETTINGS",
        // true).
        startActivity(MainActivity.createIntent(this).putExtra(data, true))
    }
}
