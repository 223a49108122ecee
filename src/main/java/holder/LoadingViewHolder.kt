/*
 * Inflates loading_item against the parent without attaching it, so the parent's layout params
 * apply and RecyclerView adds the row itself.
 */
package holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ikeyboard.theme.aesthetic.clouds.R

/** The "loading more" row. */
class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup) =
            LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.loading_item, parent, false))
    }
}
