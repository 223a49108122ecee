/*
 * Looks up the views of activity_kaomoji_detail once, at construction, and exposes them as typed
 * properties. An id absent from the layout leaves findViewById returning null into a non-null
 * property, which throws as soon as the binding is built. The progress area gets its own nested
 * binding.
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
import com.bralerix.widget.StatusView
import com.ikeyboard.theme.aesthetic.clouds.R

class ActivityKaomojiDetailBinding private constructor(private val rootView: View) : ViewBinding {
    val imgBack: ImageView = rootView.findViewById(R.id.imgBack)
    val imgShare: ImageView = rootView.findViewById(R.id.imgShare)
    val flContentLayout: FrameLayout = rootView.findViewById(R.id.flContentLayout)
    val tvResTitle: TextView = rootView.findViewById(R.id.tvResTitle)
    val rvResList: RecyclerView = rootView.findViewById(R.id.rvResList)
    val btnUnlock: TextView = rootView.findViewById(R.id.btnUnlock)
    val btnDownload: TextView = rootView.findViewById(R.id.btnDownload)
    val btnApply: TextView = rootView.findViewById(R.id.btnApply)
    /**
     * progressBar is a container; its ProgressBar child is reached through the nested binding as
     * progressDownload.
     */
    val progressBar = DownloadProgressBinding(rootView.findViewById(R.id.progressBar))
    val viewDetailStatus: StatusView = rootView.findViewById(R.id.viewDetailStatus)
    val adContainer: FrameLayout = rootView.findViewById(R.id.adContainer)

    override fun getRoot() = rootView

    class DownloadProgressBinding(private val rootView: View) : ViewBinding {
        val progressDownload: ProgressBar = rootView.findViewById(R.id.progressDownload)

        override fun getRoot() = rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_kaomoji_detail, null, false))

        @JvmStatic
        fun bind(view: View) = ActivityKaomojiDetailBinding(view)
    }
}
