package themedownload

import java.io.File
import themes.Theme2

/** A catalog theme downloaded to [file]. */
class ThemeDownload(override val packageName: String, val file: File) : Theme2() {
    override val themeName get() = packageName
}
