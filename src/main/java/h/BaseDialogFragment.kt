/*
 * Checks the fragment and its manager before showing, and reads the dialog's state; isShowing is
 * false while no dialog exists.
 */
package h

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A dialog fragment that is shown only when the fragment manager can still take it. */
abstract class BaseDialogFragment : DialogFragment() {

    fun showDialog(manager: FragmentManager, tag: String) {
        // show commits a transaction, which throws once the state is saved; such calls are
        // dropped, not deferred.
        if (isAdded || manager.isStateSaved || manager.isDestroyed) return
        show(manager, tag)
    }

    fun showSafe(manager: FragmentManager, tag: String) = showDialog(manager, tag)

    fun isShowing(): Boolean = dialog?.isShowing == true
}
