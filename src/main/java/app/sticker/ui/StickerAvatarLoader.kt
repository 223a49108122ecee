/*
 * Loads an avatar URL into the sticker activity's avatar image with Glide. It shows
 * placeholder_avatar while loading and on failure, then centre-crops the image and applies a
 * StickerAvatarTransform built from the activity.
 */
package app.sticker.ui

import avatar.StickerAvatarTransform
import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.ui.Sticker2ContentActivity
import com.bumptech.glide.request.RequestOptions

/**
 * 加载用户头像
 */
class StickerAvatarLoader(
    private val activity: Sticker2ContentActivity
) : (String?) -> Unit {

    override fun invoke(avatar: String?) {
        // Null, empty or whitespace-only input skips the load, leaving the current image in place.
        avatar?.takeIf { !it.isBlank() }?.let { avatarUrl ->
            Glide.with(activity)
                .asBitmap()
                .load(avatarUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder_avatar)
                        .centerCrop()
                        .error(R.drawable.placeholder_avatar)
                        .transform(StickerAvatarTransform(activity))
                )
                .into(activity.getBinding().avatarImage)
        }
    }
}
