/*
 * Binds the theme_content page's views, each found once at construction, and adds three
 * write-through properties that push their values straight into the views. A page sets one click
 * listener, which is spread over eight clickable views, and feeds download progress through
 * progress and progressText. The stored fields only remember the last value pushed.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class ThemeContentBinding private constructor(private val rootView: View) : ViewBinding {
    val ivThemeContentClose: ImageView = rootView.findViewById(R.id.iv_theme_content_close)
    val ivThemeShare: ImageView = rootView.findViewById(R.id.iv_theme_share)
    val previewImage: ImageView = rootView.findViewById(R.id.image_preview)
    val avatar: ImageView = rootView.findViewById(R.id.iv_author_avatar)
    val designMark: TextView = rootView.findViewById(R.id.design_mark)
    val designerName: TextView = rootView.findViewById(R.id.tv_author_name)
    val downloadSize: TextView = rootView.findViewById(R.id.download_size)
    val actionLayout: View = rootView.findViewById(R.id.action_layout)
    val viewAdUnlock: TextView = rootView.findViewById(R.id.view_ad_unlock)
    val tvThemeDownload: TextView = rootView.findViewById(R.id.tv_theme_download)
    val progressLayout: View = rootView.findViewById(R.id.progress_layout)
    val pbThemeDownload: ProgressBar = rootView.findViewById(R.id.pb_theme_download)
    val tvThemeProgress: TextView = rootView.findViewById(R.id.tv_theme_progress)
    val tvThemeApply: TextView = rootView.findViewById(R.id.tv_theme_apply)

    /**
     * All eight views get the same listener, so it must tell them apart by view id. Setting null
     * clears clicks on all of them at once.
     */
    var clickListener: View.OnClickListener? = null
        set(value) {
            field = value
            listOf(ivThemeContentClose, viewAdUnlock, tvThemeDownload, tvThemeApply, ivThemeShare, avatar, designerName, previewImage)
                .forEach { it.setOnClickListener(value) }
        }

    var progress: Int = 0
        set(value) {
            field = value
            // ProgressBar clamps the value to its own range, so the stored field can differ from
            // what the bar shows, for example 150 against a max of 100.
            pbThemeDownload.progress = value
        }

    var progressText: String? = null
        set(value) {
            field = value
            tvThemeProgress.text = value
        }

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.theme_content, null, false))

        @JvmStatic
        fun bind(view: View) = ThemeContentBinding(view)
    }
}
