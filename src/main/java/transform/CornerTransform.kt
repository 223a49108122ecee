/*
 * A Glide bitmap transformation that rounds corners by a fixed radius, whatever the target size.
 */
package transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Rounds the picture's corners by [radius] px. */
class CornerTransform(private val radius: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the cache key, so different radii get separate cached bitmaps.
        messageDigest.update("transform.CornerTransform$radius".toByteArray())
    }

    /**
     * Equality and hash depend only on the radius, in line with the cache key.
     */
    override fun equals(other: Any?) = other is CornerTransform && other.radius == radius

    override fun hashCode() = radius + 31
}
