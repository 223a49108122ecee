/*
 * Color helpers: replacing a color's alpha, and drawing a tinted drawable resource into a new
 * bitmap of the drawable's own size.
 */
package fn

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

object ColorUtils {
    /**
     * The argument order is swapped relative to the library call, and alpha must lie in 0 to 255.
     * For example, applyAlpha(128, 0xFFFF0000.toInt()) gives 0x80FF0000.
     */
    fun applyAlpha(alpha: Int, color: Int): Int = androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha)

    fun tint(res: Resources, resId: Int, color: Int): Bitmap? {
        // mutate keeps the tint from reaching other drawables loaded from the same resource.
        val drawable = ResourcesCompat.getDrawable(res, resId, null)?.mutate() ?: return null
        // Drawables without an intrinsic size report values at or below zero, and
        // Bitmap.createBitmap rejects zero sizes, so both cases give null.
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return null
        DrawableCompat.setTint(drawable, color)
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }
}
