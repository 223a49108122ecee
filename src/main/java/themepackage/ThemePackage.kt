package themepackage

import themes.Theme2

/** A theme app installed on the device. */
class ThemePackage(override val packageName: String, override val themeName: String) : Theme2()
