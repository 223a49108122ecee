/*
 * A bundled theme, identified and shown by its name alone.
 */
package themeitem

import themes.Theme2

/** A theme bundled with the app. */
class ThemeItem(val name: String) : Theme2() {
    override val packageName get() = name
    override val themeName get() = name
}
