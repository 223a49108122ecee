/*
 * Keeps three flags, loading, empty and error, and reflects them in a child view once show has
 * inflated it. Until then the setters only record the flags. Every change runs update, which sets
 * the child parts and this layout's own visibility and tells the listener when the layout appears
 * or disappears.
 */
package com.bralerix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ikeyboard.theme.aesthetic.clouds.R

/**
 * Covers a list while it loads (a progress) or when it has nothing to show (a message and a retry
 * button); gone when none of the three states is set.
 */
class EmptyLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface Listener {
        fun onViewCreated(container: View)
        fun onShow()
        fun onHide()
    }

    private var listener: Listener? = null
    private var content: View? = null
    private var loading = false
    private var empty = false
    private var error = false

    /**
     * Must be set before show to receive onViewCreated for the inflated view.
     */
    fun setEmptyLifeCycle(listener: Listener) {
        this.listener = listener
    }

    /** Builds the state views (telling the listener) and shows the current state. */
    fun show() {
        if (content == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.empty_layout_content, this, false)
            addView(view)
            content = view
            listener?.onViewCreated(view)
        }
        update()
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        update()
    }

    fun setEmpty(empty: Boolean) {
        this.empty = empty
        update()
    }

    fun setError(error: Boolean) {
        this.error = error
        update()
    }

    private fun update() {
        val view = content ?: return
        view.findViewById<View>(R.id.empty_progress).visibility = if (loading) VISIBLE else GONE
        // Loading wins: with loading and error both set, only the progress shows.
        val message = if (!loading && (empty || error)) VISIBLE else GONE
        view.findViewById<View>(R.id.empty_title).visibility = message
        view.findViewById<View>(R.id.empty_btn).visibility = message
        val shown = loading || empty || error
        // The listener hears only real changes. A new layout starts visible, so the first update
        // with no flag set hides it and calls onHide.
        if (shown != (visibility == VISIBLE)) {
            visibility = if (shown) VISIBLE else GONE
            if (shown) listener?.onShow() else listener?.onHide()
        }
    }
}
