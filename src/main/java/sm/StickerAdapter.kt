package sm

import recommend.RecommendItemAdapter
import recommend.StickerClickHandler

/** The recommended stickers. */
class StickerAdapter(handler: StickerClickHandler) : RecommendItemAdapter(handler::onClick)
