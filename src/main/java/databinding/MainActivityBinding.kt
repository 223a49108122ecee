/*
 * Binds four CenterTextLayout entries of main_activity, found in bind and passed by position to
 * the constructor.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.bralerix.ui.weiget.CenterTextLayout
import com.ikeyboard.theme.aesthetic.clouds.R

class MainActivityBinding(
    private val rootView: View,
    val keyboardPreviewIV: CenterTextLayout,
    val wallpaperIV: CenterTextLayout,
    val themeIV: CenterTextLayout,
    val myAppIV: CenterTextLayout,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.main_activity, null, false))

        @JvmStatic
        fun bind(view: View) = MainActivityBinding(
            view, view.findViewById(R.id.keyboardPreviewIV), view.findViewById(R.id.wallpaperIV),
            view.findViewById(R.id.themeIV), view.findViewById(R.id.myAppIV)
        )
    }
}
