package themedetail

import avatar.StickerAvatarTransform
import com.bumptech.glide.Glide
import com.bralerix.ui.theme.detail.ThemeContentActivity
import com.bumptech.glide.request.RequestOptions

/**
 * A function which loads then shows the designer avatar
 */
class AvatarLoader(private val activity: ThemeContentActivity) : (String?) -> Unit by { avatarUri ->
    if (!avatarUri.isNullOrBlank()) {
        // A null or blank URI leaves the avatar view untouched. The same placeholder drawable is
        // passed to both placeholder and error.
        Glide.with(activity).asBitmap()
            .load(avatarUri)
            .apply(
                RequestOptions()
                    .placeholder(com.ikeyboard.theme.aesthetic.clouds.R.drawable.placeholder_avatar)
                    .centerCrop()
                    .error(com.ikeyboard.theme.aesthetic.clouds.R.drawable.placeholder_avatar)
                    .transform(StickerAvatarTransform(activity))
            )
            .into(activity.binding.avatar)
    }
}
