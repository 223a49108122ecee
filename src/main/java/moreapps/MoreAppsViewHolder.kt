/*
 * A list row that shows a theme's thumbnail and name. create builds it and bind fills it, and a
 * tap hands the row's current item to the click callback.
 */
package moreapps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.ThemePageItem
import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R

class MoreAppsViewHolder(view: View, private val onClick: (ThemePageItem) -> Unit) : RecyclerView.ViewHolder(view) {
    private val thumb: ImageView = view.findViewById(R.id.ivThumb)
    private val name: TextView = view.findViewById(R.id.tvThemeName)

    fun bind(item: ThemePageItem) {
        // The placeholder shows while the thumbnail loads.
        Glide.with(thumb).load(item.pageItem.thumbUrl).placeholder(R.drawable.promotion_theme_placeholder).into(thumb)
        name.text = item.pageItem.name
        // The listener is reset on every bind, so a reused row reports the item it now shows.
        itemView.setOnClickListener { onClick(item) }
    }

    companion object {
        fun create(parent: ViewGroup, onClick: (ThemePageItem) -> Unit) = MoreAppsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.more_apps_item_no_title, parent, false), onClick
        )
    }
}
