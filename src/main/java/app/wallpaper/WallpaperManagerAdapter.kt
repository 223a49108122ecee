/*
 * Binds wallpaper manager items to grid cells. Each cell shows a Glide-loaded thumbnail and a type
 * badge, plus a delete button that is visible only when the item's delete flag is set. The owning
 * fragment fills items directly and notifies changes. Clicks on the delete button and on the cell
 * go to the holder's ActionListener, which is created per holder with this adapter.
 */
package app.wallpaper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.data.model.wallpaper.WallpaperManagerItem
import databinding.WallpaperItemBinding

class WallpaperManagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<WallpaperManagerItem>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, which only returns WallpaperViewHolder, so
        // this cast holds.
        val wallpaperViewHolder = holder as WallpaperViewHolder
        val item: WallpaperManagerItem = items[position]
        val wallpaper = item.getWallpaper()

        // The placeholder colour fills the image until the thumbnail loads.
        Glide.with(holder.itemView.getContext())
            .load(wallpaper.getThumbUrl())
            .placeholder(R.color.wallpaper_feed_placeholder)
            .into(wallpaperViewHolder.binding.previewIV)

        wallpaperViewHolder.binding.ivDelete.setVisibility(if (item.getHasDelete()) View.VISIBLE else View.GONE)
        wallpaperViewHolder.binding.ivDelete.setOnClickListener {
            wallpaperViewHolder.listener.delete(
                wallpaperViewHolder,
                wallpaper,
            )
        }

        // Badge for the wallpaper type: 1 live, 2 4D, 3 gravity
        when (wallpaper.getType()) {
            1 -> wallpaperViewHolder.binding.ivMark
                .setImageResource(R.drawable.ic_wallpaper_type_live)
            2 -> wallpaperViewHolder.binding.ivMark
                .setImageResource(R.drawable.ic_wallpaper_type_4d)
            3 -> wallpaperViewHolder.binding.ivMark
                .setImageResource(R.drawable.ic_wallpaper_type_gravity)
            else -> wallpaperViewHolder.binding.ivMark.setImageDrawable(null)
        }

        // The listener is set on every bind, so a recycled cell opens the item now at this
        // position.
        holder.itemView.setOnClickListener { wallpaperViewHolder.listener.open(it, item) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each holder gets its own ActionListener pointing back to this adapter.
        val listener = ActionListener(this)
        val binding = WallpaperItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WallpaperViewHolder(binding, listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
