/*
 * Drops clicks that come within interval milliseconds of the last accepted one; the default
 * interval is 500, timed with elapsedRealtime. With clicks at 1000 and 1300 ms, the second is
 * ignored. The first click always passes, because lastClick starts at 0.
 */
package common

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private val interval: Long,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    constructor(onSafeClick: (View) -> Unit) : this(500L, onSafeClick)

    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < interval) return
        lastClick = now
        onSafeClick(v)
    }
}
