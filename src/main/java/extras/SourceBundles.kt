/*
 * Builds the setup extras Bundle with five string entries under fixed keys.
 */
package extras

import android.os.Bundle

/** The "extra_bundle" a screen hands to keyboard setup: which theme, from where. */
object SourceBundles {
    /**
     * Short form: key, name and type are stored as empty strings, not left out.
     */
    fun create(source: String, activateSource: String) = create(source, "", "", "", activateSource)

    fun create(source: String, key: String, name: String, type: String, activateSource: String) = Bundle().apply {
        putString("source", source)
        putString("key", key)
        putString("name", name)
        putString("type", type)
        putString("activate_source", activateSource)
    }
}

/**
 * Top-level shorthand for the two-argument form.
 */
fun createBundle(source: String, activateSource: String) = SourceBundles.create(source, activateSource)
