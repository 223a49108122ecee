/*
 * Shows a mixed list of DIY background entries in a RecyclerView: section titles, action tiles, a
 * loading row, a current-theme tile and downloadable background items. Each entry is mapped by
 * class to a view type and its own holder. The public items list is the only data source, and the
 * adapter itself never adds or removes entries. Each bound row reports clicks through onItemClick.
 * applyDiyImage moves the selection mark to the entry whose resource URL matches and redraws only
 * the rows whose selection changed.
 */
package app.diy.background

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R
import com.quaberia.diy.theme.res.bg.model.BackgroundActionItem
import com.quaberia.diy.theme.res.bg.model.BackgroundCurrentThemeItem
import com.quaberia.diy.theme.res.bg.model.BackgroundTitle
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.bralerix.data.model.Item
import com.bralerix.data.model.LoadingItem
import diyholder.ActionViewHolder
import diyholder.BackgroundTitleViewHolder
import diyholder.CurrentThemeViewHolder
import diyholder.DiyItemViewHolder
import holder.LoadingViewHolder
import theme.ThemeApplier

class DiyBackgroundAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The view-type ids only need to be distinct, but getItemViewType and onCreateViewHolder must
     * map them the same way.
     */
    companion object {
        private const val ITEM_VIEW_TITLE = 0
        private const val ITEM_VIEW_ACTION = 1
        private const val ITEM_VIEW_DIY = 2
        private const val ITEM_VIEW_LOADING = 3
        private const val ITEM_VIEW_CURRENT = 4
    }

    val inflater: LayoutInflater
    val items = ArrayList<Item>()
    /**
     * Read when a row is clicked, not when it is bound, so setting or replacing it later affects
     * rows already on screen.
     */
    var onItemClick: ((Item) -> Unit)? = null

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Classes are tested in order, and any item not matched falls to ITEM_VIEW_DIY. An unknown
     * Item therefore gets a DiyItemViewHolder whose bind branch does nothing, because the cast to
     * DiyBackgroundItem yields null.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is BackgroundTitle -> ITEM_VIEW_TITLE
            is BackgroundActionItem -> ITEM_VIEW_ACTION
            is LoadingItem -> ITEM_VIEW_LOADING
            is BackgroundCurrentThemeItem -> ITEM_VIEW_CURRENT
            else -> ITEM_VIEW_DIY
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is BackgroundTitleViewHolder -> {
                holder.binding.title.text = (item as? BackgroundTitle)?.text
            }
            is ActionViewHolder -> {
                val action = (item as? BackgroundActionItem)
                // Type 0 picks the gallery icon; every other value, and a null action, shows the
                // camera icon.
                when (action?.type) {
                    0 ->
                        holder.binding.actionImage.setImageResource(R.drawable.ic_diy_image_gallery)
                    else -> holder.binding.actionImage.setImageResource(R.drawable.ic_diy_image_camera)
                }
            }
            is DiyItemViewHolder -> {
                val entity = (item as? DiyBackgroundItem)
                if (entity != null) {
                    // The same placeholder color covers both a pending load and a failed one.
                    Glide.with(holder.binding.root.context).load(entity.thumbUrl)
                        .placeholder(R.color.diy_item_res_place_holder).error(R.color.diy_item_res_place_holder)
                        .into(holder.binding.thumbnail)
                    holder.binding.bgSelected.isVisible = (entity.hasSelect)
                    holder.binding.ivSelected.isVisible = (entity.hasSelect)
                    holder.binding.bgLoading.isVisible = entity.hasLoading
                    holder.binding.loadingBar.isVisible = entity.hasLoading
                }
            }
            is CurrentThemeViewHolder -> {
                val entity = (item as? BackgroundCurrentThemeItem)
                if (entity != null) {
                    val background =
                        ThemeApplier.Holder.instance.getDrawable("keyboardBackground")
                    holder.binding.thumbnail.background = background
                    holder.binding.bgSelected.isVisible = (entity.hasSelect)
                    holder.binding.ivSelected.isVisible = (entity.hasSelect)
                }
            }
            else -> {}
        }
        // Set for every view type, including titles and the loading row, and captures the item as
        // it was at bind time.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TITLE -> BackgroundTitleViewHolder.create(inflater, parent)
            ITEM_VIEW_ACTION -> ActionViewHolder.create(inflater, parent)
            ITEM_VIEW_LOADING -> LoadingViewHolder.create(parent)
            ITEM_VIEW_CURRENT -> CurrentThemeViewHolder.create(inflater, parent)
            else -> DiyItemViewHolder.create(inflater, parent)
        }
    }

    override fun getItemCount() = items.size

    /**
     * Example: with item 2 selected and item 5 matching url, both flags flip, item 5 gets the
     * local path, and rows 2 then 5 are notified. An item already selected that also matches lands
     * in both lists and is notified twice. Loading is cleared on every DIY and current-theme item,
     * but only rows whose selection changed are redrawn.
     */
    fun applyDiyImage(imageLocalPath: String, url: String) {
        val uncheckIndex = arrayListOf<Int>()
        val checkIndex = arrayListOf<Int>()
        items.onEachIndexed { index, item ->
            when (item) {
                is DiyBackgroundItem -> {
                    if (item.hasSelect) {
                        uncheckIndex.add(index)
                        item.hasSelect = (false)
                    }
                    if (item.diyContent.resourceURL == url) {
                        checkIndex.add(index)
                        item.hasSelect = (true)
                        item.imageLocalUri = (imageLocalPath)
                    }
                    item.hasLoading = (false)
                }
                is BackgroundCurrentThemeItem -> {
                    if (item.hasSelect) {
                        uncheckIndex.add(index)
                        item.hasSelect = (false)
                    }
                    item.hasLoading = (false)
                }
            }
        }
        uncheckIndex.forEach { if (it >= 0) notifyItemChanged(it) }
        checkIndex.forEach { if (it >= 0) notifyItemChanged(it) }
    }
}
