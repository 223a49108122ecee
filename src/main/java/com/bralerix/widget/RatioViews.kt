/*
 * Makes an image view and a card view take their height from their measured width and a
 * width-to-height ratio. Each keeps the ratio in a private field and sets it through setRatio,
 * which requests a new layout. In onMeasure each swaps the parent's height spec for the one
 * ratioHeightSpec derives, then measures as usual. A ratio of zero, the start value, leaves
 * measuring unchanged.
 */
package com.bralerix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

/**
 * Divides the width spec's size by the ratio and makes the result an exact height. For example,
 * width 300 with ratio 1.5 gives height 200. A ratio of zero or less returns the parent's height
 * spec as it came.
 */
private fun View.ratioHeightSpec(widthSpec: Int, heightSpec: Int, ratio: Float) =
    if (ratio > 0f) View.MeasureSpec.makeMeasureSpec((View.MeasureSpec.getSize(widthSpec) / ratio).toInt(), View.MeasureSpec.EXACTLY)
    else heightSpec

class RatioImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var ratio = 0f

    fun setRatio(ratio: Float) {
        this.ratio = ratio
        requestLayout()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) = super.onMeasure(widthSpec, ratioHeightSpec(widthSpec, heightSpec, ratio))
}

class RatioCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {
    private var ratio = 0f

    fun setRatio(ratio: Float) {
        this.ratio = ratio
        requestLayout()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) = super.onMeasure(widthSpec, ratioHeightSpec(widthSpec, heightSpec, ratio))
}
