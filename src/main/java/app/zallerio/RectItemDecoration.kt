package app.zallerio

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RectItemDecoration(
    private val outRect: Rect,
    private val itemRect: Rect,
    private val lastItemRect: Rect
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        rect.set(
            when (position) {
                0 -> outRect
                state.itemCount - 1 -> lastItemRect
                else -> itemRect
            }
        )
    }
}
