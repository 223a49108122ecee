/*
 * Binds the wallpaper preview screen: the preview image, the wallpaper layout, loading views, a
 * status view, a guide with setup and unlock controls, and a find-more text. inflate delegates to
 * bind, and views are resolved once, when the binding is created.
 */
package wi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.wallpaper.preview.WallpaperLayout
import com.bralerix.widget.StatusView
import com.ikeyboard.theme.aesthetic.clouds.R

class PreviewBinding private constructor(private val rootView: View) : ViewBinding {
    val ivPreview: ImageView = rootView.findViewById(R.id.ivPreview)
    val wallpaperLayout: WallpaperLayout = rootView.findViewById(R.id.wallpaperLayout)
    val loadingView: View = rootView.findViewById(R.id.loadingView)
    val loadingBar: View = rootView.findViewById(R.id.loadingBar)
    val statusView: StatusView = rootView.findViewById(R.id.statusView)
    val layoutPreviewGuid: View = rootView.findViewById(R.id.layoutPreviewGuid)
    val ivSetup: View = rootView.findViewById(R.id.ivSetup)
    val ivUnlock: View = rootView.findViewById(R.id.ivUnlock)
    val tvFindMore: TextView = rootView.findViewById(R.id.tvFindMore)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.preview, parent, attach))

        @JvmStatic
        fun bind(view: View) = PreviewBinding(view)
    }
}
