/*
 * A Glide transformation that circle-crops a bitmap to the requested size. All instances are equal
 * and share one cache key, so Glide's caches treat them as a single transformation.
 */
package avatar

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Crops an avatar to a circle. */
class StickerAvatarTransform(context: Context) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // These key bytes must change if the crop ever changes; otherwise cached results of the
        // old crop would be reused.
        messageDigest.update(ID.toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is StickerAvatarTransform

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val ID = "avatar.StickerAvatarTransform"
    }
}
