/*
 * Base for full-screen, frameless dialog fragments backed by a view binding. Subclasses supply
 * createBinding, and the base inflates it in onCreateView. Once the view exists, initView runs and
 * then initData.
 */
package h

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

abstract class BaseBindingDialogFragment<Binding : ViewBinding> : BaseDialogFragment() {

    var binding: Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullscreenDialog)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = createBinding(inflater, container)
        // The binding was assigned on the line above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared before the view is torn down, so binding is null between onDestroyView and the
        // next onCreateView.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): Binding

    open fun initView(){}

    open fun initData(){}
}
