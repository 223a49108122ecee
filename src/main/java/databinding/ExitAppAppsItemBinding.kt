/*
 * Binds the single preview image of one exit_app_apps_item row; bind finds it and passes it to the
 * constructor.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class ExitAppAppsItemBinding(private val rootView: View, val previewIV: ImageView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.exit_app_apps_item, parent, attach))

        @JvmStatic
        fun bind(view: View) = ExitAppAppsItemBinding(view, view.findViewById(R.id.previewIV))
    }
}
