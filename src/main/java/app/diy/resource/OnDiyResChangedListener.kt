package app.diy.resource

/** The DIY creator hears when a resource grid stops scrolling or is scrolled down. */
interface OnDiyResChangedListener {
    fun onScrollIdle()
    fun onScrollDown()
}
