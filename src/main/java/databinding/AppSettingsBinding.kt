/*
 * Exposes the toolbar and list of app_settings, found once when bind wraps an inflated or existing
 * view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class AppSettingsBinding private constructor(private val rootView: View) : ViewBinding {
    val toolBar: Toolbar = rootView.findViewById(R.id.toolBar)
    val recyclerList1: RecyclerView = rootView.findViewById(R.id.recyclerList1)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.app_settings, null, false))

        @JvmStatic
        fun bind(view: View) = AppSettingsBinding(view)
    }
}
