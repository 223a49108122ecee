/*
 * Sets every item's offsets from one of three rects, chosen by adapter position.
 */
package app.zallerio

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RectItemDecoration(
    private val firstItemRect: Rect,
    private val itemRect: Rect,
    private val lastItemRect: Rect
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(
            when (position) {
                0 -> firstItemRect
                state.itemCount - 1 -> lastItemRect
                else -> itemRect
            }
        )
    }
}
