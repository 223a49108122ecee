/*
 * Callback for scroll changes in a DIY resource list: the list going idle and the list scrolling
 * down.
 */
package app.diy.resource

interface OnDiyResChangedListener {
    fun onScrollIdle()
    fun onScrollDown()
}
