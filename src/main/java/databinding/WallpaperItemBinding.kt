/*
 * Binds one wallpaper list cell: the preview, a mark overlay and a delete button, each found once
 * when bind runs.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class WallpaperItemBinding private constructor(private val rootView: View) : ViewBinding {
    val previewIV: ImageView = rootView.findViewById(R.id.previewIV)
    val ivMark: ImageView = rootView.findViewById(R.id.ivMark)
    val ivDelete: AppCompatImageView = rootView.findViewById(R.id.ivDelete)

    override fun getRoot() = rootView

    companion object {
        /**
         * With a RecyclerView parent, attach must be false, because RecyclerView adds item views
         * itself. The parent still resolves the root's layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.wallpaper_item, parent, attach))

        @JvmStatic
        fun bind(view: View) = WallpaperItemBinding(view)
    }
}
