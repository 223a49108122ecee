/*
 * A RecyclerView adapter base that shows `placeholderCount` placeholder rows while its list is
 * empty, and real rows once items arrive. A `LoadingViewItem` anywhere in the list becomes a
 * loading row. View types are numbered 0 for placeholders, 1 for items and 2 for loading rows, and
 * `onCreateViewHolder` maps these back to holders. Subclasses supply only `createItemViewHolder`
 * and `bindItem`.
 */
package recommend

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.data.model.LoadingViewItem
import app.ui.style.gone
import tk.LoadingViewHolder
import wi.LoadingItemBinding

@SuppressLint("NotifyDataSetChanged")
abstract class ItemListAdapter<T>(
    val emptyLayoutRes: Int,
    val placeholderCount: Int = 6,
    val placeholderBackgroundRes: Int = R.drawable.background_recommend_placeholder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is public and mutable, so code that edits it directly must send its own notify
     * call, as `RecommendFragment.updateWallpapers` does.
     */
    val items = mutableListOf<T>()

    override fun getItemCount(): Int {
        // An empty list still reports rows, so with the default of 6 the grid shows six
        // placeholders instead of being blank.
        return if (items.isEmpty()) placeholderCount else items.size
    }

    /**
     * When the list is empty, every position is type 0, since `getItemCount` then counts
     * placeholders, not items.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            items.isEmpty() -> 0
            items.getOrNull(position) is LoadingViewItem -> 2
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is EmptyViewHolder -> {
                holder.itemView.setBackgroundResource(placeholderBackgroundRes)
            }

            items.getOrNull(position) is LoadingViewItem -> {
                (holder as? LoadingViewHolder)?.apply {
                    // The row is shown or gone depending on the item's `isLoading` flag, so a
                    // `LoadingViewItem(false)` hides it.
                    if ((items.getOrNull(position) as LoadingViewItem).isLoading) {
                        binding.root.visibility = View.VISIBLE
                    } else binding.root.gone()
                }
            }

            else -> {
                bindItem(holder, position)
            }
        }
    }

    abstract fun bindItem(holder: RecyclerView.ViewHolder, position: Int)
    abstract fun createItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> LoadingViewHolder(
                LoadingItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent
                )
            )

            0 -> EmptyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(emptyLayoutRes, parent, false)
            )

            else -> createItemViewHolder(parent)
        }
    }

    /**
     * The caller's elements are copied into `items`, and the whole list is redrawn.
     */
    fun setItems(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
