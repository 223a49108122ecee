/*
 * A text view with its text centred both ways. The two-argument constructor lets layouts inflate
 * it from XML.
 */
package com.bralerix.ui.weiget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** A main-screen tab button: its label centred, its colours following the selected state. */
class CenterTextLayout(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }
}
