package app.emoticon.ui

import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.emoticon.ui.activity.EmoticonContentActivity
import s1.h_2
import shape.CircleCropTransform
import utils.DisplayUtils

/**
 * 按地址加载图标
 */
class EmoticonAvatarLoader(
    private val activity: EmoticonContentActivity
) : (String?) -> Unit {

    override fun invoke(avatar: String?) {
        // Null, empty or whitespace-only addresses are skipped, so iconImage keeps its current
        // image and no placeholder is applied.
        avatar?.takeIf { !it.isBlank() }?.let { avatarUrl ->
            Glide.with(activity)
                .load(avatarUrl)
                .x(R.drawable.placeholder_icon)
                .j(R.drawable.placeholder_icon)
                .a(
                    h_2()
                        .c()
                        .E(CircleCropTransform(DisplayUtils.dpToPx(activity, 2f)))
                )
                .T(activity.getBinding().iconImage)
        }
    }
}
