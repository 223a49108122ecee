package qm

/** An activity that shows the recommend panel. */
interface RecommendHost {
    /** The panel was taken up (scrolled, or a "more" tapped): it goes. */
    fun dismissRecommend()
}
