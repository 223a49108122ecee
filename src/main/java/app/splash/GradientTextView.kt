/*
 * Draws the text with a horizontal linear gradient shader, rebuilt whenever the colors or the
 * view's width change.
 */
package app.splash

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view whose text runs from [startColor] to [endColor], left to right. */
class GradientTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    var startColor = 0
    var endColor = 0

    fun setGradient(start: Int, end: Int) {
        startColor = start
        endColor = end
        // The gradient runs from x 0 to the current width. Before layout the width is 0, so
        // onSizeChanged must build it again.
        paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, start, end, Shader.TileMode.CLAMP)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reapplies the stored colors at the new width, so a gradient set before layout ends up
        // stretched across the text.
        setGradient(startColor, endColor)
    }
}
