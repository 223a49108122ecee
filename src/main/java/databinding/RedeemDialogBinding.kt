/*
 * Binds the more-apps text, close icon and app list of redeem_dialog, looked up in bind and passed
 * in order to the constructor.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class RedeemDialogBinding(
    private val rootView: View,
    val moreAppsTV: TextView,
    val closeIV: ImageView,
    val appsRV: RecyclerView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.redeem_dialog, parent, attach))

        @JvmStatic
        fun bind(view: View) = RedeemDialogBinding(
            view, view.findViewById(R.id.moreAppsTV), view.findViewById(R.id.closeIV), view.findViewById(R.id.appsRV)
        )
    }
}
