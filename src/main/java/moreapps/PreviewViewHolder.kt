/*
 * A list row that holds a keyboard preview and an apply view. Binding looks both up once when the
 * row is inflated, so binding code can reach them without searching again.
 */
package moreapps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.plugin.keyboard.KeyboardPreviewView
import com.ikeyboard.theme.aesthetic.clouds.R

class PreviewViewHolder(val binding: Binding) : RecyclerView.ViewHolder(binding.root) {

    class Binding(val root: View) {
        val keyboardContainer: KeyboardPreviewView = root.findViewById(R.id.keyboardContainer)
        val applyView: View = root.findViewById(R.id.applyView)
    }

    companion object {
        /**
         * The row is not attached to the parent here; the RecyclerView attaches it itself.
         */
        fun create(parent: ViewGroup) = PreviewViewHolder(
            Binding(LayoutInflater.from(parent.context).inflate(R.layout.preview_keyboard_item, parent, false))
        )
    }
}
