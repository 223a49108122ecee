/*
 * Passes a sticker's long press to the adapter's callback with its image URL and position.
 */
package app.sticker

import android.view.View

class StickerLongClickListener(
    private val adapter: StickerAdapter,
    private val imageUrl: String?,
    private val position: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        adapter.callback.onStickerLongClick(imageUrl, position)
        // Returning true consumes the long press.
        return true
    }
}
