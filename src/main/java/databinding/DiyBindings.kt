/*
 * Gathers the view bindings of the theme-creation screens, each looking up its views once in its
 * constructor. Screens that share a sub-layout reuse one binding for it: LayoutDiyProgressBinding
 * for the progress text and DiyKeyboardPreviewBinding for the DiyKeyboardView, whose keys are
 * built when the layout inflates. Only the fragment binding accepts a parent; the others inflate
 * unattached.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bralerix.widget.StatusView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.ikeyboard.theme.aesthetic.clouds.R
import customtheme.ui.DiyKeyboardView

class LayoutDiyProgressBinding(private val rootView: View) : ViewBinding {
    val tvProgress: TextView = rootView.findViewById(R.id.tvProgress)
    /**
     * A second name for tvProgress; both return the same view.
     */
    val tvProgressText get() = tvProgress
    override fun getRoot() = rootView
}

class DiyKeyboardPreviewBinding(private val rootView: View) : ViewBinding {
    val keyboardView: DiyKeyboardView = rootView.findViewById(R.id.keyboardView)
    override fun getRoot() = rootView
}

class DiyCompleteBinding(private val rootView: View) : ViewBinding {
    val ivBack: View = rootView.findViewById(R.id.ivBack)
    val btnAction: TextView = rootView.findViewById(R.id.btnAction)
    val keyboardView: DiyKeyboardView = rootView.findViewById(R.id.keyboardView)
    /**
     * progressBar here is the included progress layout, not a ProgressBar; its text is reached
     * through the nested binding.
     */
    val progressBar = LayoutDiyProgressBinding(rootView.findViewById(R.id.progressBar))
    val adContainer: ViewGroup = rootView.findViewById(R.id.adContainer)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = DiyCompleteBinding(inflater.inflate(R.layout.diy_complete, null, false))
    }
}

class FragmentDiyResourceBinding(private val rootView: View) : ViewBinding {
    val recyclerList: RecyclerView = rootView.findViewById(R.id.recyclerList)
    val statusPage: StatusView = rootView.findViewById(R.id.statusPage)
    val proDownload = LayoutDiyProgressBinding(rootView.findViewById(R.id.proDownload))
    val errorText: TextView = rootView.findViewById(R.id.errorText)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentDiyResourceBinding(inflater.inflate(R.layout.fragment_diy_resource, parent, attach))
    }
}

class ActivityCreateThemeBinding(private val rootView: View) : ViewBinding {
    val ivBack: View = rootView.findViewById(R.id.ivBack)
    val tvSave: View = rootView.findViewById(R.id.tvSave)
    /**
     * The keyboard sits one level down and is reached as preview.keyboardView.
     */
    val preview = DiyKeyboardPreviewBinding(rootView.findViewById(R.id.preview))
    val fabKeyboardPreviewSwitch: FloatingActionButton = rootView.findViewById(R.id.fabKeyboardPreviewSwitch)
    val tabLayout: TabLayout = rootView.findViewById(R.id.tabLayout)
    val fragmentContainer: View = rootView.findViewById(R.id.fragmentContainer)
    val effects: View = rootView.findViewById(R.id.effects)
    val colorGroup: View = rootView.findViewById(R.id.colorGroup)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityCreateThemeBinding(inflater.inflate(R.layout.activity_create_theme, null, false))
    }
}
