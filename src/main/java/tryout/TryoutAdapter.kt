/*
 * Lists a tryout page's rows: native ads, a DIY card and titles. getItemViewType maps each item
 * class to a view type, and anything that is not an ad or a DIY item counts as a title.
 * onCreateViewHolder builds ad holders through NativeAdViewHolder and plain padded TextViews for
 * the rest. onBindViewHolder fills the rows and sends every row's click to onItemClick. Callers
 * fill items directly and must notify the adapter themselves.
 */
package tryout

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.Multiple
import com.bralerix.data.model.keyboard.TryoutDiyKeyboard
import com.bralerix.data.model.keyboard.TryoutKeyboardAd
import com.bralerix.data.model.keyboard.TryoutKeyboardTitle
import com.ikeyboard.theme.aesthetic.clouds.R
import holder.NativeAdViewHolder

@SuppressLint("NotifyDataSetChanged")
class TryoutAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<Multiple>()
    var onItemClick: ((Multiple) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is TryoutKeyboardAd -> TYPE_AD
        is TryoutDiyKeyboard -> TYPE_DIY
        else -> TYPE_TITLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_AD) return NativeAdViewHolder.create(parent)
        val text = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER
            // This is 12 dp in pixels, for example 36 px on a density 3.0 screen.
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            // The DIY card's text and style are fixed here at creation, so binding never touches
            // them.
            if (viewType == TYPE_DIY) {
                setText(R.string.tryout_diy_card)
                setBackgroundResource(R.drawable.theme_button_bg)
                setTextColor(Color.WHITE)
            }
        }
        return object : RecyclerView.ViewHolder(text) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when {
            holder is NativeAdViewHolder && item is TryoutKeyboardAd -> holder.bind(item.ad)
            item is TryoutKeyboardTitle -> (holder.itemView as TextView).text = item.time
        }
        // The listener is set on every bind and captures this position's item, so a recycled view
        // reports the right item.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }

    private companion object {
        const val TYPE_TITLE = 0
        const val TYPE_DIY = 1
        const val TYPE_AD = 2
    }
}
