/*
 * Writes the background of a DIY theme to app storage and returns a ThemeInfo that carries the
 * theme.
 */
package com.quaberia.diy.theme.complete.model

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import themeinfo.ThemeInfo

object DiyThemeSaver {
    fun save(context: Context, theme: DiyCompleteTheme, parts: Set<String>? = null): ThemeInfo {
        // A theme without its custom theme throws IllegalArgumentException here.
        val custom = requireNotNull(theme.theme)
        val name = "diy_${custom.timeStamp}"
        // With no parts given, or parts holding "0", the adjusted bitmap is saved, or the original
        // when there is no adjusted one; otherwise no file is written.
        val background = if (parts == null || "0" in parts) theme.adjustImageBitmap ?: theme.imageBitmap else null
        if (background != null) {
            // The file goes to filesDir/diy/diy_<timeStamp>.png, and a file with the same name is
            // overwritten.
            val file = File(File(context.filesDir, "diy").apply { mkdirs() }, "$name.png")
            file.outputStream().use { background.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Sets isSaved on the caller's theme object itself.
        custom.isSaved = true
        return ThemeInfo(name, name).also { it.customTheme = custom }
    }
}
