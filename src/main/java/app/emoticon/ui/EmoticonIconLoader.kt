package app.emoticon.ui

import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.emoticon.ui.activity.EmoticonContentActivity
import s1.h_2
import shape.CircleCropTransform
import utils.DisplayUtils

/**
 * 加载icon
 */
class EmoticonIconLoader(
    private val activity: EmoticonContentActivity
) : (Int?) -> Unit {

    override fun invoke(icon: Int?) {
        // Zero skips loading entirely and leaves iconImage as it was; any other value, null
        // included, is passed to Glide.
        if (icon != 0) {
            // The 2dp passed to CircleCropTransform is converted to pixels for the current screen
            // density.
            Glide.with(activity)
                .load(icon)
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
