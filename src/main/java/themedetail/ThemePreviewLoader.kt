/*
 * Loads the preview image at the given URI into the activity's preview view, centre-cropped with
 * rounded corners.
 */
package themedetail

import com.bumptech.glide.Glide
import com.bralerix.ui.theme.detail.ThemeContentActivity
import display.DisplayUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * A function which loads then shows the theme preview
 */
class ThemePreviewLoader(private val activity: ThemeContentActivity) : (String?) -> Unit by { uri ->
    if (!uri.isNullOrBlank()) {
        // Null or blank URIs skip loading. The corner radius is 12dp converted to pixels, for
        // example 36 px at density 3. The same placeholder shows while loading and on error.
        Glide.with(activity)
            .load(uri)
            .placeholder(com.ikeyboard.theme.aesthetic.clouds.R.drawable.img_placeholder_corners_12dp)
            .error(com.ikeyboard.theme.aesthetic.clouds.R.drawable.img_placeholder_corners_12dp)
            .apply(
                RequestOptions().centerCrop().transform(
                    RoundedCorners(
                        DisplayUtils.dpToPx(activity, 12.0f)
                    )
                )
            )
            .into(activity.binding.previewImage)
    }
}
