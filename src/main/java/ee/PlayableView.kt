/*
 * Start, stop and release controls for a view that plays.
 */
package ee

interface PlayableView {
    fun start()
    fun stop()
    fun release()
}
