/*
 * Shows a wallpaper's image as one center-cropped ImageView that fills the frame and is scaled by
 * viewScale on both axes. setViewScale only stores the scale for the next setData to apply;
 * onSizeChanged also applies it to the current image.
 */
package app.wallpaper.preview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.wallpaper.image
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bumptech.glide.Glide
import display.DisplayUtils

class WallpaperLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var contentView: View? = null
        private set
    var isPlaying = false
    private var viewScale = 1f

    fun setViewScale(scale: Float) {
        viewScale = scale
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A scale set before the first layout came from a width of 0: take it from the width now known.
        if (viewScale == 0f) {
            // For example, a 540 px wide frame on a 1080 px wide screen gives 0.5, so the image
            // draws at half size around its center.
            viewScale = w / DisplayUtils.getScreenWidth(context).toFloat()
            contentView?.run {
                scaleX = viewScale
                scaleY = viewScale
            }
        }
    }

    fun setData(wallpaper: Wallpaper) {
        // Drops the previous image, so contentView is always the only child.
        removeAllViews()
        val image = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            scaleX = viewScale
            scaleY = viewScale
        }
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        Glide.with(image).load(wallpaper.image()).into(image)
        contentView = image
    }
}
