package app.sticker.ui

import avatar.StickerAvatarTransform
import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.ui.Sticker2ContentActivity
import s1.h_2

/**
 * 加载用户头像
 */
class StickerAvatarLoader(
    private val activity: Sticker2ContentActivity
) : (String?) -> Unit {

    override fun invoke(avatar: String?) {
        // Null, empty or whitespace-only URLs are skipped, so avatarImage keeps its current image
        // and no placeholder is shown.
        avatar?.takeIf { !it.isBlank() }?.let { avatarUrl ->
            Glide.with(activity)
                .b()
                .Z(avatarUrl)
                .a(
                    h_2()
                        .x(R.drawable.placeholder_avatar)
                        .c()
                        .j(R.drawable.placeholder_avatar)
                        .E(StickerAvatarTransform(activity))
                )
                .T(activity.getBinding().avatarImage)
        }
    }
}
