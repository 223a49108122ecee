/*
 * Holds the views of app_exchange_dialog, passed to the constructor so that bind does all the
 * lookups in one place.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class AppExchangeDialogBinding(
    private val rootView: View,
    val tvTitle1: TextView,
    val tvTitle2: TextView,
    val ivPicture: ImageView,
    val ivClose: ImageView,
    val tvLater: TextView,
    val tvGet: TextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.app_exchange_dialog, parent, attach))

        @JvmStatic
        fun bind(view: View) = AppExchangeDialogBinding(
            view, view.findViewById(R.id.tvTitle1), view.findViewById(R.id.tvTitle2), view.findViewById(R.id.ivPicture),
            view.findViewById(R.id.ivClose), view.findViewById(R.id.tvLater), view.findViewById(R.id.tvGet)
        )
    }
}
