/*
 * A Glide transformation that crops the image to a circle, inset inside a transparent square.
 */
package shape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class CircleCropTransform(private val inset: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Example: a 100x80 target with inset 4 gives an 80-pixel square and a 72-pixel circle
        // drawn at (4,4). An inset below half the size keeps the circle's size positive.
        val size = minOf(outWidth, outHeight)
        val circle = TransformationUtils.circleCrop(pool, toTransform, size - 2 * inset, size - 2 * inset)
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        result.eraseColor(Color.TRANSPARENT)
        Canvas(result).drawBitmap(circle, inset.toFloat(), inset.toFloat(), null)
        return result
    }

    /**
     * The inset is part of the cache key, so each inset is cached separately.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) =
        messageDigest.update("shape.CircleCropTransform$inset".toByteArray())

    /**
     * equals and hashCode compare the inset, in step with the cache key.
     */
    override fun equals(other: Any?) = other is CircleCropTransform && other.inset == inset

    override fun hashCode() = inset
}
