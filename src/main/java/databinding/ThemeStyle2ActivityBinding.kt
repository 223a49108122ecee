/*
 * Binds the views of the theme_style2_activity layout: a header with preview and name, unlock and
 * download controls, a list, a close button and a status view. Every view is found once in the
 * constructor and typed non-null. A layout without one of these ids therefore fails when bind
 * runs, rather than later on first use.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bralerix.widget.StatusView
import com.google.android.material.appbar.AppBarLayout
import com.ikeyboard.theme.aesthetic.clouds.R

class ThemeStyle2ActivityBinding private constructor(private val rootView: View) : ViewBinding {
    val appBarLayout: AppBarLayout = rootView.findViewById(R.id.appBarLayout)
    val llMainLayout: LinearLayout = rootView.findViewById(R.id.llMainLayout)
    val ivPreview: ImageView = rootView.findViewById(R.id.ivPreview)
    val tvName: TextView = rootView.findViewById(R.id.tvName)
    val tvThemeStatus: TextView = rootView.findViewById(R.id.tvThemeStatus)
    val flUnlock: FrameLayout = rootView.findViewById(R.id.flUnlock)
    val btnUnlock: TextView = rootView.findViewById(R.id.btnUnlock)
    val loadingBar: ProgressBar = rootView.findViewById(R.id.loadingBar)
    val flDownload: FrameLayout = rootView.findViewById(R.id.flDownload)
    val pbDownloadPercent: ProgressBar = rootView.findViewById(R.id.pbDownloadPercent)
    val tvDownloadPercent: TextView = rootView.findViewById(R.id.tvDownloadPercent)
    val tvAction: TextView = rootView.findViewById(R.id.tvAction)
    val recyclerList: RecyclerView = rootView.findViewById(R.id.recyclerList)
    val ivClose: ImageView = rootView.findViewById(R.id.ivClose)
    val statusView: StatusView = rootView.findViewById(R.id.statusView)

    override fun getRoot() = rootView

    companion object {
        /**
         * With no parent, the layout root's XML layout params are not applied. The root only gets
         * params from whatever container it is later added to.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.theme_style2_activity, null, false))

        @JvmStatic
        fun bind(view: View) = ThemeStyle2ActivityBinding(view)
    }
}
