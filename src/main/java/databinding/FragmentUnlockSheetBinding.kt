/*
 * Binds fragment_unlock_sheet, including its nested download progress area, which gets its own
 * LayoutDownloadProgressBinding over the progressBarDownload view. Both classes have private
 * constructors, so bind is the only way to build them.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class FragmentUnlockSheetBinding private constructor(private val rootView: View) : ViewBinding {
    val tvUnlockTitle: TextView = rootView.findViewById(R.id.tvUnlockTitle)
    val llUnlockContent: View = rootView.findViewById(R.id.llUnlockContent)
    val btnUnlockAd: View = rootView.findViewById(R.id.btnUnlockAd)
    /**
     * The nested binding searches only inside progressBarDownload, so the progressBar id must be
     * in that sub-layout.
     */
    val progressBarDownload = LayoutDownloadProgressBinding.bind(rootView.findViewById(R.id.progressBarDownload))
    val btnDownload: View = rootView.findViewById(R.id.btnDownload)
    val btnApply: TextView = rootView.findViewById(R.id.btnApply)
    val cardUnlockAd: FrameLayout = rootView.findViewById(R.id.cardUnlockAd)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_unlock_sheet, parent, attach))

        @JvmStatic
        fun bind(view: View) = FragmentUnlockSheetBinding(view)
    }
}

/**
 * Built only through bind, which any enclosing binding can call on the included root.
 */
class LayoutDownloadProgressBinding private constructor(private val rootView: View) : ViewBinding {
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = LayoutDownloadProgressBinding(view)
    }
}
