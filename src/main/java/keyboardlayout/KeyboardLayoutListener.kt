/*
 * Detects the soft keyboard from layout changes. It registers itself on the view's tree observer
 * when constructed, and on each global layout compares the covered height with a fifth of the root
 * height, notifying listeners only when the answer changes.
 */
package keyboardlayout

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardLayoutListener(val view: View, private val navBarHeight: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {

    interface Listener {
        fun onKeyboardShown()
        fun onKeyboardHidden()
    }

    val listeners = mutableListOf<Listener>()
    private var shown = false

    init {
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val frame = Rect()
        view.getWindowVisibleDisplayFrame(frame)
        // For example, a root height of 2000, a visible bottom of 1200 and a nav bar of 100 give
        // 700 covered, which is above 400, so the keyboard counts as shown.
        val covered = view.rootView.height - frame.bottom - navBarHeight
        val nowShown = covered > view.rootView.height / 5
        if (nowShown == shown) return
        shown = nowShown
        // Iterating over a copy lets a listener remove itself during the callback.
        listeners.toList().forEach { if (nowShown) it.onKeyboardShown() else it.onKeyboardHidden() }
    }
}
