/*
 * Lets the recommend list ask its host activity to close the panel.
 */
package qm

interface RecommendHost {
    fun dismissRecommend()
}
