/*
 * Binds a TitleItem's title into the row's TextView. create needs the root view of title_item to
 * be a TextView, or the cast throws ClassCastException.
 */
package holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.TitleItem
import com.ikeyboard.theme.aesthetic.clouds.R

/** A section title row. */
class TitleViewHolder(private val view: TextView) : RecyclerView.ViewHolder(view) {

    fun bind(item: TitleItem) {
        view.text = item.title
    }

    companion object {
        fun create(parent: ViewGroup) =
            TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.title_item, parent, false) as TextView)
    }
}
