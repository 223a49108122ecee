package tm

import recommend.RecommendItemAdapter
import recommend.WallpaperClickHandler

/** The recommend panel's adapter of its text art section. */
class WallpaperAdapter(handler: WallpaperClickHandler) : RecommendItemAdapter(handler::onClick)
