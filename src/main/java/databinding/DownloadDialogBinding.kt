/*
 * Gives typed access to the download dialog's views, looked up once when bind wraps the root. The
 * private constructor leaves inflate and bind as the only ways to build one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

/** View binding of layout download_dialog. */
class DownloadDialogBinding private constructor(private val rootView: View) : ViewBinding {
    val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
    val pbProgress: ProgressBar = rootView.findViewById(R.id.pbProgress)
    val tvPercent: TextView = rootView.findViewById(R.id.tvPercent)
    val btnUnlock: TextView = rootView.findViewById(R.id.btnUnlock)
    val pbAdLoading: ProgressBar = rootView.findViewById(R.id.pbAdLoading)
    val btnApply: TextView = rootView.findViewById(R.id.btnApply)
    val ivClose: ImageView = rootView.findViewById(R.id.ivClose)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.download_dialog, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = DownloadDialogBinding(view)
    }
}
