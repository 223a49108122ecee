package callback

/** Told when a sticker of a pack is long-pressed, with its full image url. */
interface StickerCallback {
    fun onStickerLongClick(imageUrl: String?, position: Int)
}
