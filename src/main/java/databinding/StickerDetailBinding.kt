/*
 * Gives typed access to the sticker_detail views, all looked up once when bind wraps the root. The
 * private constructor leaves inflate and bind as the only ways to build one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class StickerDetailBinding private constructor(private val rootView: View) : ViewBinding {
    val ivClose: ImageView = rootView.findViewById(R.id.ivClose)
    val ivIcon: ImageView = rootView.findViewById(R.id.ivIcon)
    val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
    val ivShare: ImageView = rootView.findViewById(R.id.ivShare)
    val rvList: RecyclerView = rootView.findViewById(R.id.rvList)
    val actionContainer: FrameLayout = rootView.findViewById(R.id.actionContainer)
    val tvDownload: TextView = rootView.findViewById(R.id.tvDownload)
    val tvUnlock: TextView = rootView.findViewById(R.id.tvUnlock)
    val tvApply: TextView = rootView.findViewById(R.id.tvApply)
    val pbDownloadPercent: ProgressBar = rootView.findViewById(R.id.pbDownloadPercent)
    val adContainer: FrameLayout = rootView.findViewById(R.id.adContainer)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.sticker_detail, null, false))

        @JvmStatic
        fun bind(view: View) = StickerDetailBinding(view)
    }
}
