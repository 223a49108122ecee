/*
 * A snapshot that carries a theme and its pictures from the editor to the save pages. The usable
 * parts travel as a comma-joined code string such as "0,1". DiyThemeState wraps a screen-state
 * code, read through type().
 */
package com.quaberia.diy.theme.complete.model

import android.graphics.Bitmap
import com.bralerix.model.CustomTheme2
import com.bralerix.plugin.track.TrackSpec

/** Part codes in [unlockedTypes]: "0" background image, "1" key border, "2" font, "3" coloured font. */
data class DiyCompleteTheme(
    val theme: CustomTheme2?,
    val track: TrackSpec?,
    val imageBitmap: Bitmap?,
    val adjustImageBitmap: Bitmap?,
    val defaultImageBitmap: Bitmap? = null,
    val unlockedTypes: String? = null
)

/** 0 unlock, 1 save, 2 apply. */
class DiyThemeState(private val type: Int) {
    fun type() = type
}
