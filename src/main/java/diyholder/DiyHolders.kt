/*
 * Defines the view holders of the DIY background list, which differ only in the layout they
 * inflate, plus a lookup helper they all share. Each holder wraps its item view in a
 * DiyItemBinding that finds child views by id only when a property is read. That lets one binding
 * type serve layouts that hold only some of those ids.
 */
package diyholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ikeyboard.theme.aesthetic.clouds.R

class DiyItemBinding(val root: View) {
    /**
     * Each getter runs findViewById on every read. Reading a view whose id the layout lacks
     * throws, because the non-null return type rejects the null result.
     */
    val title: TextView get() = root.findViewById(R.id.title)
    val actionImage: ImageView get() = root.findViewById(R.id.actionImage)
    val thumbnail: ImageView get() = root.findViewById(R.id.thumbnail)
    val bgSelected: View get() = root.findViewById(R.id.bgSelected)
    val ivSelected: View get() = root.findViewById(R.id.ivSelected)
    val bgLoading: View get() = root.findViewById(R.id.bgLoading)
    val loadingBar: View get() = root.findViewById(R.id.loadingBar)
}

open class DiyHolder(inflater: LayoutInflater, parent: ViewGroup, layout: Int) :
    RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
    val binding = DiyItemBinding(itemView)
}

class BackgroundTitleViewHolder(i: LayoutInflater, p: ViewGroup) : DiyHolder(i, p, R.layout.item_diy_bg_title) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) = BackgroundTitleViewHolder(inflater, parent)
    }
}

class ActionViewHolder(i: LayoutInflater, p: ViewGroup) : DiyHolder(i, p, R.layout.item_diy_bg_action) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) = ActionViewHolder(inflater, parent)
    }
}

class DiyItemViewHolder(i: LayoutInflater, p: ViewGroup) : DiyHolder(i, p, R.layout.item_diy_bg) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) = DiyItemViewHolder(inflater, parent)
    }
}

/**
 * Shares item_diy_bg with DiyItemViewHolder; only the separate class tells the two apart.
 */
class CurrentThemeViewHolder(i: LayoutInflater, p: ViewGroup) : DiyHolder(i, p, R.layout.item_diy_bg) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) = CurrentThemeViewHolder(inflater, parent)
    }
}
