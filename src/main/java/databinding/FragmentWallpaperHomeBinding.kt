/*
 * Gives a fragment typed access to the tab, pager, entry and status views of
 * fragment_wallpaper_home, looked up once in the constructor that bind calls.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.bralerix.widget.StatusView
import com.google.android.material.tabs.TabLayout
import com.ikeyboard.theme.aesthetic.clouds.R

class FragmentWallpaperHomeBinding private constructor(private val rootView: View) : ViewBinding {
    val tabContainer: View = rootView.findViewById(R.id.tabContainer)
    val tabLayout: TabLayout = rootView.findViewById(R.id.tabLayout)
    val appMore: View = rootView.findViewById(R.id.appMore)
    val ivPartnerEntry: ImageView = rootView.findViewById(R.id.ivPartnerEntry)
    val viewPager2: ViewPager2 = rootView.findViewById(R.id.viewPager2)
    val categoryStatusView: StatusView = rootView.findViewById(R.id.categoryStatusView)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_wallpaper_home, parent, attach))

        @JvmStatic
        fun bind(view: View) = FragmentWallpaperHomeBinding(view)
    }
}
