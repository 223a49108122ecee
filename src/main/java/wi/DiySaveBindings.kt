/*
 * Hand-written view bindings for two theme-save layouts. Each one looks up its views by id once,
 * at construction, and wraps nested roots in their own binding types. inflate passes a null
 * parent, so the layout root's layout_* attributes are not applied until a caller adds the view to
 * a parent.
 */
package wi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ikeyboard.theme.aesthetic.clouds.R
import customtheme.ui.DiyKeyboardView
import databinding.DiyKeyboardPreviewBinding
import databinding.LayoutDiyProgressBinding

/**
 * rootView must contain every id looked up below, because a missing id puts null into a non-null
 * property and construction throws.
 */
class ActivityDiyPartSaveBinding(private val rootView: View) : ViewBinding {
    val ivBack: View = rootView.findViewById(R.id.ivBack)
    val btnBack: View = rootView.findViewById(R.id.btnBack)
    val btnSaveNow: View = rootView.findViewById(R.id.btnSaveNow)
    val btnAction: TextView = rootView.findViewById(R.id.btnAction)
    /**
     * The progressBar view is wrapped in LayoutDiyProgressBinding, so its children are reached
     * through that binding and not from here.
     */
    val progressBar = LayoutDiyProgressBinding(rootView.findViewById(R.id.progressBar))
    val keyboardView: DiyKeyboardView = rootView.findViewById(R.id.keyboardView)
    val llBackGroup: View = rootView.findViewById(R.id.llBackGroup)
    val adContainer: ViewGroup = rootView.findViewById(R.id.adContainer)
    /**
     * Returns the exact view passed in, which for inflate is the root of activity_diy_part_save.
     */
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityDiyPartSaveBinding(inflater.inflate(R.layout.activity_diy_part_save, null, false))
    }
}

/**
 * The same pattern applies to the diy_save layout: any id missing from rootView makes construction
 * throw.
 */
class DiySaveBinding(private val rootView: View) : ViewBinding {
    val ivDiyThemeSaveClose: View = rootView.findViewById(R.id.iv_diy_theme_save_close)
    val bgAdView: View = rootView.findViewById(R.id.bgAdView)
    val tvAdUnlock: View = rootView.findViewById(R.id.tvAdUnlock)
    val tvDiyThemeSaveApply: View = rootView.findViewById(R.id.tv_diy_theme_save_apply)
    val themePreviewLayout: View = rootView.findViewById(R.id.theme_preview_layout)
    /**
     * themePreview is wrapped in DiyKeyboardPreviewBinding, so the preview's inner views come from
     * that nested binding.
     */
    val themePreview = DiyKeyboardPreviewBinding(rootView.findViewById(R.id.themePreview))
    val fabKeyboardPreviewSwitch: FloatingActionButton = rootView.findViewById(R.id.fabKeyboardPreviewSwitch)
    val loadingIV: View = rootView.findViewById(R.id.loadingIV)
    val adContainer: ViewGroup = rootView.findViewById(R.id.adContainer)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = DiySaveBinding(inflater.inflate(R.layout.diy_save, null, false))
    }
}
