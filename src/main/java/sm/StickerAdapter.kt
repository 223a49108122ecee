/*
 * Adapts recommend items for stickers and sends clicks to the handler's onClick.
 */
package sm

import recommend.RecommendItemAdapter
import recommend.StickerClickHandler

class StickerAdapter(handler: StickerClickHandler) : RecommendItemAdapter(handler::onClick)
