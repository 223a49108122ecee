/*
 * Two ad placements, named recommend_enter and recommend_exit.
 */
package recommendad

import applyad.AdPlacement

object RecommendEnterAd : AdPlacement("recommend_enter")
object RecommendExitAd : AdPlacement("recommend_exit")
