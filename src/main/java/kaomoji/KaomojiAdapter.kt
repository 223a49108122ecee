/*
 * Shows kaomoji strings as plain TextView rows in a ListAdapter; rows are centered when resType is
 * 1 and start-aligned otherwise.
 */
package kaomoji

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

data class KaomojiContentItem(val content: String)

class KaomojiAdapter(val resType: Int) : ListAdapter<KaomojiContentItem, KaomojiAdapter.Holder>(Diff) {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Rows are built in code with no layout file; setPadding takes pixels, so 16 is not scaled by
     * screen density.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = if (resType == 1) Gravity.CENTER else Gravity.START
        setPadding(16, 16, 16, 16)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = getItem(position).content
    }

    /**
     * The item is a data class holding only its text, so both checks are plain equality: the same
     * string is the same row, and changed text counts as a remove plus an insert.
     */
    private object Diff : DiffUtil.ItemCallback<KaomojiContentItem>() {
        override fun areItemsTheSame(a: KaomojiContentItem, b: KaomojiContentItem) = a == b

        override fun areContentsTheSame(a: KaomojiContentItem, b: KaomojiContentItem) = a == b
    }
}
