package com.quaberia.diy.theme.complete.model

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import themeinfo.ThemeInfo

/** Saves DIY themes: the background goes to files/diy/<name>.png, the theme becomes a [ThemeInfo]. */
object DiyThemeSaver {
    /** Saves [theme] with only the parts in [parts] (part codes; null keeps all of them). */
    fun save(context: Context, theme: DiyCompleteTheme, parts: Set<String>? = null): ThemeInfo {
        val custom = requireNotNull(theme.theme)
        val name = "diy_${custom.timeStamp}"
        val background = if (parts == null || "0" in parts) theme.adjustImageBitmap ?: theme.imageBitmap else null
        if (background != null) {
            val file = File(File(context.filesDir, "diy").apply { mkdirs() }, "$name.png")
            file.outputStream().use { background.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        custom.isSaved = true
        return ThemeInfo(name, name).also { it.customTheme = custom }
    }
}
