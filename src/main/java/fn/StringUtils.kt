/*
 * Kotlin's == checks for null before calling equals, so neither argument can make it throw.
 */
package fn

object StringUtils {
    /** True when both are null or both hold the same text. */
    fun isEqual(a: String?, b: String?) = a == b
}
