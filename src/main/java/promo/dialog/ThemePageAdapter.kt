/*
 * Feeds a RecyclerView with a fixed list that mixes theme previews and native ads. The layout
 * resource id doubles as the view type, so getItemViewType and onCreateViewHolder must map the
 * same ids. ThemePageItem gets the preview layout and every other item gets the ad layout. Preview
 * clicks reach onItemClick through the holder's boundItem.
 */
package promo.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.data.model.Item
import com.bralerix.data.model.NativeAdItem
import com.bralerix.data.model.ThemePageItem
import databinding.ExitAppAppsItemBinding
import holder.NativeAdViewHolder
import transform.CornerTransform

class ThemePageAdapter(
    private val items: List<Item>,
    private val onItemClick: (ThemePageItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The listener is attached once at creation and reads boundItem at click time, so a recycled
     * holder reports whatever item it was last bound to. Before the first bind, or when the
     * callback is null, clicks do nothing.
     */
    class ThemePageViewHolder(
        val binding: ExitAppAppsItemBinding,
        private val onClick: ((ThemePageItem) -> Unit)?,
    ) : RecyclerView.ViewHolder(binding.root) {
        var boundItem: ThemePageItem? = null

        init {
            if (onClick != null) {
                itemView.setOnClickListener { boundItem?.let(onClick) }
            }
        }

        companion object
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item is ThemePageItem) R.layout.exit_app_apps_item
        else R.layout.native_ad_item
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Both the holder type and the item type must match. An Item that is neither a
        // ThemePageItem nor a NativeAdItem gets an ad holder but is left unbound.
        if (holder is ThemePageViewHolder && item is ThemePageItem) {
            holder.boundItem = item

            val page = item.pageItem
            // The radius comes from a dimension resource in pixels and rounds the preview's
            // corners. A placeholder shows while the thumbnail loads.
            val cornerRadius = holder.itemView.resources
                .getDimensionPixelSize(R.dimen.more_apps_item_corner)
            Glide.with(holder.itemView.context)
                .load(page.thumbUrl)
                .placeholder(R.drawable.promotion_theme_placeholder)
                .transform(CornerTransform(cornerRadius))
                .into(holder.binding.previewIV)
        } else if (holder is NativeAdViewHolder && item is NativeAdItem) {
            holder.bind(item.ad)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.exit_app_apps_item -> {
                ExitAppAppsItemBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                    .let {
                        ThemePageViewHolder(it, onItemClick)
                    }
            }

            else -> NativeAdViewHolder.create(parent)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
