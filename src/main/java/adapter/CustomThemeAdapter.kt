/*
 * Lists DIY key-button styles under group titles in one mixed list, where String entries render as
 * titles and ButtonItem entries as buttons. The adapter serves as the action handler, click target
 * and selection listener of every button holder. It keeps the selected id itself and forwards
 * selection and download progress to the owning fragment. It always refreshes its own rows before
 * telling the fragment.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.themecreator.model.ButtonItem
import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R
import com.quaberia.diy.theme.complete.DiyCustomThemeFragment
import customtheme.ui.CustomThemeButtonHolder
import customtheme.ui.GroupTitleHolder

class CustomThemeAdapter(private val fragment: DiyCustomThemeFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    CustomThemeButtonHolder.ButtonActionHandler,
    CustomThemeButtonHolder.ClickTarget,
    CustomThemeButtonHolder.ButtonSelectionListener {

    @JvmField
    var pendingButtonHolder: CustomThemeButtonHolder? = null

    /**
     * A String entry is a group title and any other entry is a button row; both the view type and
     * the binding depend on this split.
     */
    val items = ArrayList<Any>()
    /**
     * Starts as "normal", so that entry shows as selected before any tap; it is compared with
     * ButtonItem.id on every bind.
     */
    var selectedId: String? = "normal"

    fun onButtonSelected(item: ButtonItem) {
        selectedId = item.id
        // Rebinds every row, because both the previously selected row and the new one must redraw
        // their selection circle.
        notifyDataSetChanged()
        fragment.onButtonSelected(item)
    }

    override fun startProgress(progress: Int, item: ButtonItem) {
        // Redraws only this item's row, so its progress and retry layouts follow the item's new
        // status.
        notifyItemChanged(items.indexOf(item))
        fragment.onDownloadProgress(progress, item)
    }

    /**
     * 0 for a title String and 1 for any other entry; onCreateViewHolder inflates by these same
     * numbers.
     */
    override fun getItemViewType(position: Int) = if (items[position] is String) 0 else 1

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            GroupTitleHolder(inflater.inflate(R.layout.item_diy_group_title, parent, false))
        } else {
            // This adapter is passed three times, once for each holder interface it implements,
            // together with the fragment.
            CustomThemeButtonHolder(inflater.inflate(R.layout.view_custom_theme_button_item, parent, false), this, this, fragment, this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is GroupTitleHolder) holder.groupTitle.text = item as String
        // Checks both the holder type and the item type, so a mismatch binds nothing instead of
        // failing a cast; title rows also return here.
        if (holder !is CustomThemeButtonHolder || item !is ButtonItem) return
        holder.buttonItem = item
        // Flat items clear the image and normal items use a bundled drawable. Every other item
        // loads thumbUrl through Glide, showing the placeholder color until the image arrives.
        when {
            item.isFlat -> holder.button.setImageDrawable(null)
            item.isNormal -> holder.button.setImageResource(R.drawable.diy_key_normal)
            else -> Glide.with(holder.button).load(item.thumbUrl).placeholder(R.color.diy_item_res_place_holder).into(holder.button)
        }
        // Each visibility is set both ways on every bind, because recycled holders would otherwise
        // keep another row's state.
        holder.selectedCircle.isVisible = item.id == selectedId
        // The progress layout shows only for status 1 and the retry layout only for status 3; any
        // other status hides both.
        holder.progressLayout.isVisible = item.status == 1
        holder.retryLayout.isVisible = item.status == 3
    }
}
