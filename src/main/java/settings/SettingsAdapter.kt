/*
 * Shows SettingItem titles as rows of text and hands the tapped item to onItemClick.
 */
package settings

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.ikeyboard.theme.aesthetic.clouds.R

class SettingItem(val type: Int, @StringRes val title: Int)

class SettingsAdapter : RecyclerView.Adapter<SettingsAdapter.Holder>() {
    val items: MutableList<SettingItem> = ArrayList()
    var onItemClick: ((SettingItem) -> Unit)? = null

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * The root of settings_item must be a TextView, or the cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.settings_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.textView.setText(item.title)
        /**
         * The listener captures the item bound at this moment; while onItemClick is null, taps do
         * nothing.
         */
        holder.textView.setOnClickListener { onItemClick?.invoke(item) }
    }

    override fun getItemCount() = items.size
}
