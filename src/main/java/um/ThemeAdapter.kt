package um

import recommend.RecommendItemAdapter
import recommend.ThemeClickHandler

/** The recommended themes. */
class ThemeAdapter(handler: ThemeClickHandler) : RecommendItemAdapter(handler::onClick)
