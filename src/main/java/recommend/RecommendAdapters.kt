/*
 * Adapters, click handlers and layout helpers for the recommend panel's lists. Every item row uses
 * the same recommend_item layout, which the show extension fills with an image, a title and a
 * click action; the adapters differ only in where those come from. The click handlers open the
 * main screen, a theme's detail page or, through TextArtAdapter, a wallpaper detail page. Some of
 * them pass the view model's page name along.
 */
package recommend

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.openMainScreen
import com.bralerix.data.model.Item
import com.bralerix.data.model.WallpaperItem
import com.bralerix.ui.themes.detail.ThemeDetailNavigator
import com.bralerix.ui.wallpaper.detail.WallpaperDetailNewActivity
import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R
import qm.RecommendHost

class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

/**
 * An anonymous holder is enough because rows keep no state beyond their view, which show searches
 * on each bind.
 */
private fun itemHolder(parent: ViewGroup): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.recommend_item, parent, false)
) {}

private fun RecyclerView.ViewHolder.show(image: Any?, title: String?, onClick: (View) -> Unit) {
    Glide.with(itemView).load(image).into(itemView.findViewById<ImageView>(R.id.ivImage))
    itemView.findViewById<TextView>(R.id.tvTitle).text = title
    // This replaces any earlier listener, so a reused row opens what it now shows.
    itemView.setOnClickListener(onClick)
}

open class RecommendItemAdapter(private val onClick: (View, RecommendItem) -> Unit) :
    ItemListAdapter<RecommendItem>(R.layout.recommend_placeholder) {
    override fun createItemViewHolder(parent: ViewGroup) = itemHolder(parent)

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder.show(item.image, item.title) { onClick(it, item) }
    }
}

class TextArtAdapter(private val fragment: RecommendFragment) : ItemListAdapter<Item>(R.layout.recommend_placeholder) {
    override fun createItemViewHolder(parent: ViewGroup) = itemHolder(parent)

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        // Items must be WallpaperItem; any other Item makes the cast throw.
        val wallpaper = (items[position] as WallpaperItem).wallpaper
        holder.show(wallpaper.thumbUrl, wallpaper.title) {
            WallpaperDetailNewActivity.start(it.context, wallpaper, fragment.viewModel.pageName)
        }
    }
}

class StickerClickHandler(private val fragment: RecommendFragment) {
    /**
     * The item is ignored, and every sticker opens the same tab of the main screen.
     */
    fun onClick(view: View, item: RecommendItem) = openMainScreen(fragment.requireActivity(), "STICKERS", 1)
}

class ThemeClickHandler(private val fragment: RecommendFragment, private val context: Context) {
    fun onClick(view: View, item: RecommendItem) {
        // A bare item that carries only the recommend key and title is built for the detail page.
        val theme = com.bralerix.model.app.Item().apply {
            key = item.key
            name = item.title
        }
        val intent = ThemeDetailNavigator.buildIntent(context, theme, 0)
        context.startActivity(intent.putExtra("page_name", fragment.viewModel.pageName))
    }
}

class WallpaperClickHandler(private val fragment: RecommendFragment, private val context: Context) {
    fun onClick(view: View, item: RecommendItem) = openMainScreen(context, "TEXTART", 1)
}

class ItemSpacingDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item gets right and bottom gaps, including items in the last column and row.
        outRect.set(0, 0, horizontal, vertical)
    }
}

class ThemeScrollListener(private val list: RecyclerView, private val fragment: RecommendFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Closes the panel as soon as the user starts dragging the list, through the activity when
        // it is a RecommendHost.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) (fragment.activity as? RecommendHost)?.dismissRecommend()
    }
}

class SpanSizeLookup(private val fragment: RecommendFragment, private val layoutManager: GridLayoutManager) :
    GridLayoutManager.SpanSizeLookup() {
    /**
     * View type 2 fills a whole row, so with 3 spans it takes 3; every other type takes 1.
     */
    override fun getSpanSize(position: Int) =
        if (fragment.binding.rvWallpaper.adapter?.getItemViewType(position) == 2) layoutManager.spanCount else 1
}
