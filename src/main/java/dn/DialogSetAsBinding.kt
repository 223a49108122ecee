/*
 * Binds the set-as dialog: home, lock, both and cancel choices plus a progress view. Each is found
 * once and typed as a plain View, which is enough for click listeners and visibility.
 */
package dn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class DialogSetAsBinding private constructor(private val rootView: View) : ViewBinding {
    val tvHome: View = rootView.findViewById(R.id.tvHome)
    val tvLock: View = rootView.findViewById(R.id.tvLock)
    val tvBoth: View = rootView.findViewById(R.id.tvBoth)
    val tvCancel: View = rootView.findViewById(R.id.tvCancel)
    val progress: View = rootView.findViewById(R.id.progress)

    override fun getRoot() = rootView

    companion object {
        /**
         * SetAsDialogFragment passes attach false here, leaving the fragment to add the view
         * itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.dialog_set_as, parent, attach))

        @JvmStatic
        fun bind(view: View) = DialogSetAsBinding(view)
    }
}
