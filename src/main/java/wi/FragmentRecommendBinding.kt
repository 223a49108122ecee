/*
 * Binds the recommend screen: a scroll view holding a wallpaper section and theme, text-art and
 * sticker sections, each with a title and a list, and all but wallpaper with a "more" text. The
 * private constructor forces callers through bind. inflate also goes through bind, so both paths
 * resolve views the same way, once, when the binding is created.
 */
package wi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class FragmentRecommendBinding private constructor(private val rootView: View) : ViewBinding {
    val scrollView: NestedScrollView = rootView.findViewById(R.id.scrollView)
    val tvWallpaper: TextView = rootView.findViewById(R.id.tvWallpaper)
    val rvWallpaper: RecyclerView = rootView.findViewById(R.id.rvWallpaper)
    val tvTheme: TextView = rootView.findViewById(R.id.tvTheme)
    val tvThemeMore: TextView = rootView.findViewById(R.id.tvThemeMore)
    val rvTheme: RecyclerView = rootView.findViewById(R.id.rvTheme)
    val tvTextArt: TextView = rootView.findViewById(R.id.tvTextArt)
    val tvTextArtMore: TextView = rootView.findViewById(R.id.tvTextArtMore)
    val rvTextArt: RecyclerView = rootView.findViewById(R.id.rvTextArt)
    val tvSticker: TextView = rootView.findViewById(R.id.tvSticker)
    val tvStickerMore: TextView = rootView.findViewById(R.id.tvStickerMore)
    val rvSticker: RecyclerView = rootView.findViewById(R.id.rvSticker)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_recommend, parent, attach))

        @JvmStatic
        fun bind(view: View) = FragmentRecommendBinding(view)
    }
}
