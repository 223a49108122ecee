/*
 * Binds the okTV and noTV texts of exit_app_dialog; bind looks them up and passes them to the
 * constructor.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class ExitAppDialogBinding(private val rootView: View, val okTV: TextView, val noTV: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.exit_app_dialog, parent, attach))

        @JvmStatic
        fun bind(view: View) = ExitAppDialogBinding(view, view.findViewById(R.id.okTV), view.findViewById(R.id.noTV))
    }
}
