/*
 * A Material bottom sheet base that holds its view binding from onCreateView to onDestroyView, so
 * the binding never outlives the view. Both hooks run after the parent's onViewCreated.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet whose view is a view binding: setupFromArguments, then bindActions. */
abstract class BaseDialogFragment<B : ViewBinding> : BottomSheetDialogFragment() {

    private var bindingOrNull: B? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, such as from a callback that
     * arrives after the sheet closed.
     */
    val binding: B
        get() = bindingOrNull!!

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bindingOrNull = createBinding(inflater, container)
        return bindingOrNull?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFromArguments()
        bindActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bindingOrNull = null
    }

    open fun setupFromArguments() {}
    open fun bindActions() {}
}
