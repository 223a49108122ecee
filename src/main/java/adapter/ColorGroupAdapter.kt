/*
 * Shows five fixed color swatches as bare square views and hands the tapped swatch's color int to
 * onColorClick.
 */
package adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import display.DisplayUtils

class ColorGroupAdapter(context: Context, val category: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val colors = intArrayOf(Color.WHITE, Color.DKGRAY, Color.YELLOW, Color.CYAN, Color.RED)
    var onColorClick: ((Int) -> Unit)? = null

    override fun getItemCount() = colors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Converts 32 dp to pixels for the current density, so every swatch is a square of that
        // many pixels on any screen.
        val size = DisplayUtils.dpToPx(parent.context, 32f)
        return object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(size, size) }) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setBackgroundColor(colors[position])
        // The color is read by position when the row is bound; the array never changes, so a
        // position always maps to the same color. A null callback just drops the tap.
        holder.itemView.setOnClickListener { onColorClick?.invoke(colors[position]) }
    }
}
