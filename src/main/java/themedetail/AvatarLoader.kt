package themedetail

import avatar.StickerAvatarTransform
import com.bumptech.glide.Glide
import com.bralerix.ui.theme.detail.ThemeContentActivity
import s1.h_2

/**
 * A function which loads then shows the designer avatar
 */
class AvatarLoader(private val activity: ThemeContentActivity) : (String?) -> Unit by { avatarUri ->
    if (!avatarUri.isNullOrBlank()) {
        // A null or blank URI leaves the avatar view untouched. The same placeholder drawable is
        // passed to both x and j.
        Glide.with(activity).b()
            .load(avatarUri)
            .apply(
                h_2()
                    .x(com.ikeyboard.theme.aesthetic.clouds.R.drawable.placeholder_avatar)
                    .c()
                    .j(com.ikeyboard.theme.aesthetic.clouds.R.drawable.placeholder_avatar)
                    .E(StickerAvatarTransform(activity))
            )
            .into(activity.binding.avatar)
    }
}
