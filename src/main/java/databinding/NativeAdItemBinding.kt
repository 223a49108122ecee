/*
 * Exposes the one FrameLayout that holds the ad, found once when bind wraps the row.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

/** View binding of layout native_ad_item. */
class NativeAdItemBinding private constructor(private val rootView: View) : ViewBinding {
    val adContainer: FrameLayout = rootView.findViewById(R.id.adContainer)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.native_ad_item, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = NativeAdItemBinding(view)
    }
}
