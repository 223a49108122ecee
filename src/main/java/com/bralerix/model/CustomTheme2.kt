package com.bralerix.model

import android.graphics.Color

/**
 * A theme made in the DIY creator: key text colour, button style and background effects.
 * [lockedTypes] holds the part codes ("0" background image, "1" key border) whose chosen
 * resource must be unlocked before it is used.
 */
data class CustomTheme2(
    val timeStamp: Long = System.currentTimeMillis(),
    var textColor: Int = Color.WHITE,
    var buttonStyle: String = "normal",
    /** Key background image of a downloaded button style, or null for the built-in styles. */
    var buttonPath: String? = null,
    var blur: Float = 1f,
    var opacity: Int = 255,
    var lockedTypes: Set<String> = emptySet(),
    var isSaved: Boolean = false
)
