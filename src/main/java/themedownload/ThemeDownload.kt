package themedownload

import java.io.File
import themes.Theme2

/** A catalog theme downloaded to [file], shown as [themeName]. */
class ThemeDownload(override val packageName: String, val file: File, override val themeName: String) : Theme2()
