/*
 * Two callbacks for the splash screen's host; launch data arrives as a string.
 */
package launch

/** The activity that hosts the splash screen and opens what comes after it. */
interface SplashHost {
    fun launchMain()

    fun handleLaunchData(data: String)
}
