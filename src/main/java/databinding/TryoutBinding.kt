/*
 * Binds the tryout layout: a custom toolbar, a list, an ad slot, a text field for typing, a
 * keyboard preview inside its frame, and an activate label. Views are found once at construction,
 * and inflate gives no parent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bralerix.plugin.keyboard.KeyboardPreviewView
import com.ikeyboard.theme.aesthetic.clouds.R
import tryout.TryoutToolbar

class TryoutBinding private constructor(private val rootView: View) : ViewBinding {
    val rootLayout: LinearLayout = rootView.findViewById(R.id.rootLayout)
    /**
     * TryoutToolbar and KeyboardPreviewView are custom views, so the layout must declare exactly
     * these classes for the lookups to cast.
     */
    val toolBar: TryoutToolbar = rootView.findViewById(R.id.toolBar)
    val recyclerList: RecyclerView = rootView.findViewById(R.id.recyclerList)
    val adContainer: FrameLayout = rootView.findViewById(R.id.adContainer)
    val etKeyboardTry: EditText = rootView.findViewById(R.id.etKeyboardTry)
    val flPreview: FrameLayout = rootView.findViewById(R.id.flPreview)
    val keyboardContainer: KeyboardPreviewView = rootView.findViewById(R.id.keyboardContainer)
    val tvActivate: TextView = rootView.findViewById(R.id.tvActivate)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.tryout, null, false))

        @JvmStatic
        fun bind(view: View) = TryoutBinding(view)
    }
}
