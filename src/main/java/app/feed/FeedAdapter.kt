/*
 * Renders a feed of keyboard previews, titles, loading rows, native ads and theme tiles. Each
 * row's layout resource id serves as its view type, so onCreateViewHolder can pick the holder from
 * that id. Binding only runs when the holder and item classes agree, and loading and placeholder
 * rows are left as created. Theme clicks go through onThemeClick, and setAdsShown toggles ad
 * visibility across the whole list.
 */
package app.feed

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.data.model.Item
import com.bralerix.data.model.LoadingItem
import com.bralerix.data.model.NativeAdItem
import com.bralerix.data.model.ThemePageItem
import com.bralerix.data.model.TitleItem
import com.bralerix.data.model.keyboard.PreviewItem
import holder.LoadingViewHolder
import holder.NativeAdViewHolder
import holder.PlaceholderViewHolder
import holder.TitleViewHolder
import moreapps.MoreAppsViewHolder
import moreapps.PreviewViewHolder

/**
 * Suppresses the lint warning for the full rebind in setAdsShown.
 */
@SuppressLint("NotifyDataSetChanged")
class FeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<Item>()
    var onThemeClick: ((ThemePageItem) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // Any item class not listed here maps to the ad placeholder layout.
        return when (items[position]) {
            is PreviewItem -> R.layout.preview_keyboard_item
            is TitleItem -> R.layout.title_item
            is LoadingItem -> R.layout.loading_item
            is NativeAdItem -> R.layout.native_ad_item
            is ThemePageItem -> R.layout.more_apps_item_no_title
            else -> R.layout.ad_placeholder_item
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when {
            holder is PreviewViewHolder && item is PreviewItem -> {
                holder.bind(item) { setTrendingKeyboard(it) }
            }

            holder is TitleViewHolder && item is TitleItem -> {
                holder.bind(item)
            }

            holder is MoreAppsViewHolder && item is ThemePageItem -> {
                holder.bind(item)
            }

            holder is NativeAdViewHolder && item is NativeAdItem -> {
                holder.bind(item)
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, layoutType: Int): RecyclerView.ViewHolder {
        return when (layoutType) {
            R.layout.preview_keyboard_item -> PreviewViewHolder.create(parent)
            R.layout.title_item -> TitleViewHolder.create(parent)
            R.layout.loading_item -> LoadingViewHolder.create(parent)
            // The lambda reads onThemeClick at click time, so a listener assigned after the holder
            // exists still receives the ThemePageItem.
            R.layout.more_apps_item_no_title -> MoreAppsViewHolder.create(parent) {
                onThemeClick?.invoke(it)
            }
            R.layout.native_ad_item -> NativeAdViewHolder.create(parent)
            else -> PlaceholderViewHolder.create(parent)
        }
    }

    private fun setTrendingKeyboard(fromApply: Boolean) {
    }

    /**
     * A null item leaves the holder untouched. A tap on the keyboard preview passes false and a
     * tap on the apply view passes true; applyKeyboard runs after the package name is set.
     */
    private fun PreviewViewHolder.bind(item: PreviewItem?, onClick: (Boolean) -> Unit) {
        if (item != null) {
            binding.keyboardContainer.set(item.packageName)
            binding.keyboardContainer.setOnClickListener { onClick(false) }
            binding.applyView.setOnClickListener { onClick(true) }
            binding.keyboardContainer.applyKeyboard()
        }
    }

    private fun NativeAdViewHolder.bind(item: NativeAdItem) {
        val ad = item.ad
        // The container is only shown when an ad exists and the item allows it.
        val isAdShown =
            if (ad != null) {
                // show is called whenever an ad exists, even if hasShow is false; only the
                // container's visibility follows the flag.
                ad.show(binding.adContainer)
                item.hasShow
            } else {
                false
            }
        binding.adContainer.isVisible = isAdShown
    }

    /**
     * An empty list returns without notifying. Otherwise every NativeAdItem gets the flag, and all
     * rows rebind rather than only the ad rows.
     */
    fun setAdsShown(value: Boolean) {
        if (items.isEmpty()) {
            return
        }

        items.filterIsInstance<NativeAdItem>().forEach { it.hasShow = value }
        notifyDataSetChanged()
    }
}
