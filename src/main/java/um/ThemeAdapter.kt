/*
 * A recommendation adapter whose item taps go to the theme handler.
 */
package um

import recommend.RecommendItemAdapter
import recommend.ThemeClickHandler

class ThemeAdapter(handler: ThemeClickHandler) : RecommendItemAdapter(handler::onClick)
