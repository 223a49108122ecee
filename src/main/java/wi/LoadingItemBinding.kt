/*
 * Wraps the loading_item layout's root with no child lookups. inflate always passes attach false,
 * so parent only supplies layout params and the caller adds the view itself.
 */
package wi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class LoadingItemBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) = bind(inflater.inflate(R.layout.loading_item, parent, false))

        @JvmStatic
        fun bind(view: View) = LoadingItemBinding(view)
    }
}
