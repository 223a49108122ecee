/*
 * Exposes DisplayUtils.isPortrait as a static method for Java callers.
 */
package screen

import display.DisplayUtils

/** Another name of [DisplayUtils] for the Java callers. */
object ScreenUtils {
    @JvmStatic
    fun isPortrait(): Boolean = DisplayUtils.isPortrait()
}
