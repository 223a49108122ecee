/*
 * Refreshes the sticker list by replacing the contents of the activity's sticker adapter in place,
 * after giving the list container a white rounded background.
 */
package app.sticker.ui

import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.model.Sticker2
import com.bralerix.ui.Sticker2ContentActivity

/**
 * 加载表情列表
 */
class StickerListUpdater(
    private val activity: Sticker2ContentActivity
) : (List<Sticker2>?) -> Unit {

    override fun invoke(stickers: List<Sticker2>?) {
        // The background is set before the empty check, so it changes even when null or empty
        // input keeps the old stickers.
        activity.getBinding().listContainer
            .setBackgroundResource(R.drawable.bg_white_corners_12dp)
        if (stickers.isNullOrEmpty()) return
        val adapter = activity.stickerAdapter
        adapter.stickers.clear()
        adapter.stickers.addAll(stickers)
        // The whole list is replaced, so every row is rebound.
        adapter.notifyDataSetChanged()
    }
}
