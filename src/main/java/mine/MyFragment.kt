/*
 * Hosts the wallpaper management list as a child fragment and wires two header buttons. One opens
 * settings, and the other switches the list between normal and delete mode.
 */
package mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.wallpaper.WallpaperManagementFragment
import com.bralerix.ui.settings.AppSettingsActivity
import com.ikeyboard.theme.aesthetic.clouds.R

/** The "my" tab: the downloaded wallpapers, their delete mode and the way to settings. */
class MyFragment : Fragment(R.layout.my_fragment) {

    private var deleteMode = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child manager restores the fragment after recreation, so it is added only when
        // absent, which avoids a second copy.
        if (childFragmentManager.findFragmentById(R.id.myWallpaperContainer) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.myWallpaperContainer, WallpaperManagementFragment())
                .commit()
        }
        view.findViewById<View>(R.id.mySettingsTV).setOnClickListener {
            AppSettingsActivity.start(requireContext())
        }
        val editTV = view.findViewById<TextView>(R.id.myEditTV)
        editTV.setOnClickListener {
            // Each tap flips the mode: the label reads "done" while deleting, and the child is
            // told the new mode.
            deleteMode = !deleteMode
            editTV.setText(if (deleteMode) R.string.my_edit_done else R.string.my_edit)
            (childFragmentManager.findFragmentById(R.id.myWallpaperContainer) as? WallpaperManagementFragment)
                ?.setDeleteMode(deleteMode)
        }
    }
}
