package com.bralerix.model

import android.graphics.Color

/** [lockedTypes]: part codes whose chosen resource must be unlocked before it is saved. */
data class CustomTheme2(
    val timeStamp: Long = System.currentTimeMillis(),
    var textColor: Int = Color.WHITE,
    var buttonStyle: String = "normal",
    var buttonPath: String? = null,
    var blur: Float = 1f,
    var opacity: Int = 255,
    var lockedTypes: Set<String> = emptySet(),
    var isSaved: Boolean = false
)
