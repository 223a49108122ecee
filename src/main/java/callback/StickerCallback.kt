/*
 * Reports a long press on a sticker with its image URL, possibly null, and its position.
 */
package callback

interface StickerCallback {
    fun onStickerLongClick(imageUrl: String?, position: Int)
}
