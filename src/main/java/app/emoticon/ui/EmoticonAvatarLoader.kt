/*
 * Loads an avatar from a URL into the activity's icon image with Glide. It shows placeholder_icon
 * while loading and on failure, then centre-crops the image and applies a CircleCropTransform
 * sized at 2 dp converted to pixels.
 */
package app.emoticon.ui

import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.emoticon.ui.activity.EmoticonContentActivity
import com.bumptech.glide.request.RequestOptions
import shape.CircleCropTransform
import display.DisplayUtils

/**
 * 按地址加载图标
 */
class EmoticonAvatarLoader(
    private val activity: EmoticonContentActivity
) : (String?) -> Unit {

    override fun invoke(avatar: String?) {
        // Null, empty or whitespace-only input skips the load entirely, so the image view keeps
        // whatever it showed before.
        avatar?.takeIf { !it.isBlank() }?.let { avatarUrl ->
            Glide.with(activity)
                .load(avatarUrl)
                .placeholder(R.drawable.placeholder_icon)
                .error(R.drawable.placeholder_icon)
                .apply(
                    RequestOptions()
                        .centerCrop()
                        .transform(CircleCropTransform(DisplayUtils.dpToPx(activity, 2f)))
                )
                .into(activity.getBinding().iconImage)
        }
    }
}
