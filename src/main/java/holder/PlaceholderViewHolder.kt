/*
 * Inflates ad_placeholder_item with the parent's layout params but unattached, as RecyclerView
 * expects; the holder has no binding logic.
 */
package holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ikeyboard.theme.aesthetic.clouds.R

/** An empty row for items no other row shows. */
class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup) =
            PlaceholderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ad_placeholder_item, parent, false))
    }
}
