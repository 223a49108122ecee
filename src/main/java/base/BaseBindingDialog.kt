/*
 * A dialog base that holds its view binding only from onCreateView to onDestroyView, so the
 * binding never outlives the view. Every subclass gets the MyDialog style unless it overrides
 * getTheme.
 */
package base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

/**
 * A dialog whose view is a view binding: bindViews, then setListeners, once the view exists.
 * Closing by cancel() (not dismiss()) also runs [onCancelled].
 */
abstract class BaseBindingDialog<B : ViewBinding> : h.BaseDialogFragment() {

    private var bindingOrNull: B? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, such as from a callback that
     * arrives after the dialog closed.
     */
    val binding: B
        get() = bindingOrNull!!

    /** Run when the dialog is cancelled, set by the one who shows it. */
    var onCancelled: (() -> Unit)? = null

    override fun getTheme() = R.style.MyDialog

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bindingOrNull = createBinding(inflater, container)
        return bindingOrNull?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        setListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the fragment can outlive its view, and a kept binding would hold the old
        // views alive.
        bindingOrNull = null
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs after the parent's cancel handling; a null callback is skipped.
        onCancelled?.invoke()
    }

    open fun bindViews() {}
    open fun setListeners() {}
}
