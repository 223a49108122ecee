/*
 * A user-made theme whose name serves as both package name and display name.
 */
package themeinfo

import themes.Theme2

/** A theme the user made. */
class ThemeInfo(val name: String, val key: String?) : Theme2() {
    override val packageName get() = name
    override val themeName get() = name

    /** The DIY theme this was saved from. */
    var customTheme: com.bralerix.model.CustomTheme2? = null
}
