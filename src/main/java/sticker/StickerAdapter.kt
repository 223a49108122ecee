/*
 * Shows sticker images from StickerConfig urls in fixed square cells, loading each one through
 * Glide.
 */
package sticker

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R

class StickerAdapter : RecyclerView.Adapter<StickerAdapter.Holder>() {
    val items = mutableListOf<StickerConfig>()

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Cells are built in code at the size of sticker_cell_size, not inflated from a layout.
        val size = parent.resources.getDimensionPixelSize(R.dimen.sticker_cell_size)
        return Holder(ImageView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(size, size) })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Glide.with(view) ties the load to that view, and into() replaces any earlier load on a
        // recycled cell.
        Glide.with(holder.image).load(items[position].url).placeholder(R.color.item_default_background).into(holder.image)
    }

    override fun getItemCount() = items.size
}
