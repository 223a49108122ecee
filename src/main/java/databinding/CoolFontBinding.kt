/*
 * Exposes the back icon, title, sample text and action button of cool_font, each found once when
 * bind wraps the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class CoolFontBinding private constructor(private val rootView: View) : ViewBinding {
    val ivBack: ImageView = rootView.findViewById(R.id.ivBack)
    val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
    val tvSample: TextView = rootView.findViewById(R.id.tvSample)
    val btnAction: TextView = rootView.findViewById(R.id.btnAction)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.cool_font, null, false))

        @JvmStatic
        fun bind(view: View) = CoolFontBinding(view)
    }
}
