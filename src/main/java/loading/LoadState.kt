/*
 * The three stages a load passes through: in progress, finished, or failed.
 */
package loading

enum class LoadState {
    LOADING,
    SUCCESS,
    ERROR,
}
