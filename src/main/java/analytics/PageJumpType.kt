/*
 * Has a single constant, so every jump carries JUMP_TAG.
 */
package analytics

/** How a page of the main screen was entered; passed along as an intent or argument extra. */
enum class PageJumpType {
    JUMP_TAG
}
