/*
 * Binds eleven views of the home layout; bind looks them up and passes them by position to the
 * constructor, so the argument order must match the parameter list exactly. Each lookup's type is
 * inferred from its parameter, so a swapped pair still compiles but throws a cast error when the
 * binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.bralerix.plugin.keyboard.KeyboardPreviewView
import com.bralerix.widget.StatusView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.ikeyboard.theme.aesthetic.clouds.R

class HomeBinding(
    private val rootView: View,
    val KeyboardContainer: KeyboardPreviewView,
    val applyV: View,
    val categoryStatusView: StatusView,
    val tabLayout: TabLayout,
    val viewPager2: ViewPager2,
    val ivPartnerEntry: ImageView,
    val appMore: View,
    val diyFloatAction: View,
    val appActionBar: AppBarLayout,
    val bgIV: ImageView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.home, parent, attach))

        @JvmStatic
        fun bind(view: View) = HomeBinding(
            view, view.findViewById(R.id.KeyboardContainer), view.findViewById(R.id.applyV),
            view.findViewById(R.id.categoryStatusView), view.findViewById(R.id.tabLayout), view.findViewById(R.id.viewPager2),
            view.findViewById(R.id.ivPartnerEntry), view.findViewById(R.id.appMore), view.findViewById(R.id.diyFloatAction),
            view.findViewById(R.id.appActionBar), view.findViewById(R.id.bgIV)
        )
    }
}
