/*
 * Loads a drawable resource id into the activity's icon image with Glide. It uses the same
 * placeholder, error drawable, centre crop and 2 dp CircleCropTransform as the avatar loader.
 */
package app.emoticon.ui

import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.emoticon.ui.activity.EmoticonContentActivity
import com.bumptech.glide.request.RequestOptions
import shape.CircleCropTransform
import display.DisplayUtils

/**
 * 加载icon
 */
class EmoticonIconLoader(
    private val activity: EmoticonContentActivity
) : (Int?) -> Unit {

    override fun invoke(icon: Int?) {
        // Only the id 0 is filtered out, and a zero id leaves the image view unchanged.
        if (icon != 0) {
            Glide.with(activity)
                .load(icon)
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
