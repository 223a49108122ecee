/*
 * Wires ThemeGridFragment's empty-state layout: once that view is created, it stores the title and
 * button on the fragment and makes the button reload data.
 */
package gm

import android.view.View
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.widget.EmptyLayout

class EmptyCallback(private val fragment: ThemeGridFragment) : EmptyLayout.Listener {

    override fun onViewCreated(container: View){
        fragment.emptyTitle = container.findViewById(R.id.empty_title)
        fragment.emptyButton = container.findViewById(R.id.empty_btn)
        fragment.emptyButton?.setOnClickListener {
            fragment.loadData()
        }
    }

    override fun onShow(){}

    override fun onHide() {}
}
