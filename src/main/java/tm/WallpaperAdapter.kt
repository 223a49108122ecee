/*
 * A recommendation adapter whose item taps go to the wallpaper handler.
 */
package tm

import recommend.RecommendItemAdapter
import recommend.WallpaperClickHandler

class WallpaperAdapter(handler: WallpaperClickHandler) : RecommendItemAdapter(handler::onClick)
