/*
 * Wraps content_page: an avatar and name header above a list area with success, loading and error
 * views. Only the network error view has a toggle here; callers set the others directly. Views are
 * looked up once when bind builds the binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class ContentPageBinding private constructor(private val rootView: View) : ViewBinding {
    val contentFrame: FrameLayout = rootView.findViewById(R.id.contentFrame)
    val avatarImage: ImageView = rootView.findViewById(R.id.avatarImage)
    val namePlaceholder: View = rootView.findViewById(R.id.namePlaceholder)
    val nameText: TextView = rootView.findViewById(R.id.nameText)
    val listContainer: FrameLayout = rootView.findViewById(R.id.listContainer)
    val successView: FrameLayout = rootView.findViewById(R.id.successView)
    val stickerList: RecyclerView = rootView.findViewById(R.id.stickerList)
    val loadingView: View = rootView.findViewById(R.id.loadingView)
    val errorView: TextView = rootView.findViewById(R.id.errorView)
    val networkErrorView: TextView = rootView.findViewById(R.id.networkErrorView)
    val actionLayout: TextView = rootView.findViewById(R.id.actionLayout)
    /**
     * iconImage and emoticonList are second names for avatarImage and stickerList and return the
     * same views.
     */
    val iconImage get() = avatarImage
    val emoticonList get() = stickerList

    fun setNetworkError(networkError: Boolean) {
        // GONE rather than INVISIBLE, so the hidden error takes up no space.
        networkErrorView.visibility = if (networkError) View.VISIBLE else View.GONE
    }

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.content_page, null, false))

        @JvmStatic
        fun bind(view: View) = ContentPageBinding(view)
    }
}
