/*
 * Keeps one AdCache per oid in a process-wide map. cache creates the entry on first use, and getAd
 * only reads it.
 */
package wd

object AdRepository {
    private val caches = HashMap<String, AdCache>()

    fun getAd(oid: String): AdCache? = caches[oid]

    fun cache(oid: String) = caches.getOrPut(oid) { AdCache() }
}

class AdCache {
    var loading = false

    fun isLoading(placement: String?) = loading
}
