/*
 * Shows theme thumbnails in name-and-preview cells loaded with Glide, from a public list that
 * callers fill.
 */
package em

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.ui.store.singlecategory.model.SingleCategoryThemeThumb
import com.bralerix.ui.theme.detail.ThemeContentActivity
import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R

/** A category's theme tiles; a tile opens the theme's content page. */
class ThemeAdapter(private val context: Context?) : RecyclerView.Adapter<ThemeAdapter.Holder>() {
    /**
     * Callers change this list directly and must notify the adapter themselves; getItemCount reads
     * its size.
     */
    val items: MutableList<SingleCategoryThemeThumb> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val preview: ImageView = view.findViewById(R.id.themePreviewIV)
        val name: TextView = view.findViewById(R.id.themeNameTV)
    }

    /**
     * A null context falls back to the parent's, so inflation always has one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.theme_grid_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        // The Glide load is tied to the item view, and the placeholder shows until the preview
        // arrives.
        Glide.with(holder.itemView).load(item.previewUrl).placeholder(R.drawable.promotion_theme_placeholder).into(holder.preview)
        holder.itemView.setOnClickListener {
            // Uses the tapped view's context, not the adapter's, which may be null.
            val ctx = it.context
            ctx.startActivity(
                Intent(ctx, ThemeContentActivity::class.java).putExtra("key", item.key).putExtra("key_source", "keyboard")
            )
        }
    }

    override fun getItemCount() = items.size
}
