/*
 * Generic cast over cache.ThemeStorage; because of erasure, a wrong T fails at the caller, not
 * here.
 */
package jj

object ThemeStorage {
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? = cache.ThemeStorage.get(key) as T?
}
