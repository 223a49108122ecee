package app.config

import android.view.View
import common.SafeClickListener

object ViewClickUtils {
    /** Sets a click listener that ignores repeated clicks within [interval] ms. */
    @JvmStatic
    fun setOnClickListener(view: View, interval: Long, onClick: (View) -> Unit) {
        view.setOnClickListener(SafeClickListener(interval, onClick))
    }
}

/** Sets a click listener that ignores repeated clicks within half a second. */
fun View.setOnClick(onClick: (View) -> Unit) = setOnClickListener(SafeClickListener(onClick))
