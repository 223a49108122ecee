/*
 * Produces a blurred background for Glide through two filtered rescales. Every instance is
 * interchangeable, so they share one cache key and compare equal.
 */
package transformation

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Blurs a picture into a background: scaled down eightfold, then back up with filtering. */
class BackgroundTransformation : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Dividing by 8 and clamping to 1 keeps small targets valid: a 10x5 target shrinks to 1x1.
        val small = Bitmap.createScaledBitmap(
            toTransform, (outWidth / 8).coerceAtLeast(1), (outHeight / 8).coerceAtLeast(1), true
        )
        // Scaling back up to the full target size is what spreads each pixel into a blur.
        return Bitmap.createScaledBitmap(small, outWidth, outHeight, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("transformation.BackgroundTransformation".toByteArray())
    }

    override fun equals(other: Any?) = other is BackgroundTransformation

    override fun hashCode() = BackgroundTransformation::class.java.hashCode()
}
