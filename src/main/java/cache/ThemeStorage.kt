/*
 * A process-wide in-memory map; get returns null both for a missing key and for a stored null.
 */
package cache

object ThemeStorage {
    private val values = HashMap<String, Any?>()

    fun put(key: String, value: Any?) {
        values[key] = value
    }

    fun get(key: String): Any? = values[key]
}
