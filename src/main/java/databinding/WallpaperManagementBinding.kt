/*
 * Binds the wallpaper management layout: a list, an empty-state view with a find-more entry, and
 * an ad container. The views are looked up once. The empty view and the list are separate views,
 * so whoever uses the binding switches their visibility.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class WallpaperManagementBinding private constructor(private val rootView: View) : ViewBinding {
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val llEmpty: View = rootView.findViewById(R.id.llEmpty)
    val llFindMore: View = rootView.findViewById(R.id.llFindMore)
    val adContainer: FrameLayout = rootView.findViewById(R.id.adContainer)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.wallpaper_management, parent, attach))

        @JvmStatic
        fun bind(view: View) = WallpaperManagementBinding(view)
    }
}
