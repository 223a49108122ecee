package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

/** View binding of layout emoticon_content; [setNetworkError] shows the no-network notice. */
class EmoticonContentBinding private constructor(private val rootView: View) : ViewBinding {
    val iconImage: ImageView = rootView.findViewById(R.id.iconImage)
    val nameText: TextView = rootView.findViewById(R.id.nameText)
    val listContainer: FrameLayout = rootView.findViewById(R.id.listContainer)
    val successView: FrameLayout = rootView.findViewById(R.id.successView)
    val emoticonList: RecyclerView = rootView.findViewById(R.id.emoticonList)
    val loadingView: View = rootView.findViewById(R.id.loadingView)
    val errorView: TextView = rootView.findViewById(R.id.errorView)
    val networkErrorView: TextView = rootView.findViewById(R.id.networkErrorView)
    val actionLayout: TextView = rootView.findViewById(R.id.actionLayout)

    fun setNetworkError(networkError: Boolean) {
        networkErrorView.visibility = if (networkError) View.VISIBLE else View.GONE
    }

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.emoticon_content, null, false))

        @JvmStatic
        fun bind(view: View) = EmoticonContentBinding(view)
    }
}
