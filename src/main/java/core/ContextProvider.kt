/*
 * Lets Kotlin and Java callers reach the same AppContext instance statically.
 */
package core

/** Another name of [AppContext]. */
object ContextProvider {
    @JvmStatic
    fun getInstance(): AppContext = AppContext.getInstance()
}
