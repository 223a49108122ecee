/*
 * Holds the tab strip and pager of the sticker_tab layout. Both are looked up once, when the
 * binding is made, and typed non-null, so a layout missing either id fails as soon as bind runs.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ikeyboard.theme.aesthetic.clouds.R

class StickerTabBinding private constructor(private val rootView: View) : ViewBinding {
    val tabLayout: TabLayout = rootView.findViewById(R.id.tabLayout)
    val viewPager: ViewPager2 = rootView.findViewById(R.id.viewPager)

    override fun getRoot() = rootView

    companion object {
        /**
         * A parent passed with attachToParent false still gives the root layout params sized for
         * that parent, without adding the view to it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.sticker_tab, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = StickerTabBinding(view)
    }
}
