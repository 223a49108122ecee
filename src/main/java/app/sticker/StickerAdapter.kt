/*
 * Shows a grid of sticker previews from the public stickers list, loading each with Glide. Each
 * row gets a long-click listener that receives this adapter, the sticker's full image URL and the
 * row position. All rows share one layout and one holder type.
 */
package app.sticker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callback.StickerCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.model.Sticker2
import com.bralerix.widget.RoundedRatioImageView

class StickerAdapter(val callback: StickerCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val stickers = ArrayList<Sticker2>()

    /**
     * viewType is ignored because every row uses the same sticker layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_view_sticker2_content_item, parent, false)
        return StickerViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // The unchecked cast holds because onCreateViewHolder only creates StickerViewHolder.
        val viewHolder = holder as StickerViewHolder
        val cSticker = stickers[position]
        // The preview URL decides what is shown, while the long-click listener receives image.url
        // instead.
        val imageUrl = cSticker.image?.validPreview
        // Items with a null or blank preview get no image and no long-click listener, so a recycled
        // holder drops the sticker it showed before.
        if (!imageUrl.isNullOrBlank()) {
            Glide.with(viewHolder.image.context)
                .load(imageUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.color.item_default_background)
                        .error(R.color.item_default_background)
                        .diskCacheStrategy(DiskCacheStrategy.DATA),
                )
                .into(viewHolder.image)
            // The position passed is the one at bind time.
            viewHolder.itemView.setOnLongClickListener(StickerLongClickListener(this, cSticker.image?.url, position))
        } else {
            Glide.with(viewHolder.image.context).clear(viewHolder.image)
            viewHolder.itemView.setOnLongClickListener(null)
        }
    }

    override fun getItemCount(): Int {
        return stickers.size
    }

    inner class StickerViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * Looked up once when the holder is created, so binds avoid repeated findViewById calls.
         */
        val image: RoundedRatioImageView

        init {
            image = view.findViewById(R.id.image)
        }
    }
}
