/*
 * A serializable record of three optional strings (preview, letters, url), plus a holder for an
 * optional list of such records.
 */
package com.bralerix.zallerio.model

import java.io.Serializable

class ZalleRioResouce : Serializable {
    var mPreview: String? = null
    var mLetters: String? = null
    var mUrl: String? = null
}

class ZalleRioEntity(val list: List<ZalleRioResouce>? = null)
