/*
 * Lets the user set a wallpaper, passed in the arguments under wallpaper, as home, lock or both.
 * It then reports the outcome to the parent fragment manager and closes itself.
 */
package dn

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.bralerix.data.model.wallpaper.Wallpaper
import com.ikeyboard.theme.aesthetic.clouds.R
import h.BaseBindingDialogFragment
import te.WallpaperSetter

class SetAsDialogFragment : BaseBindingDialogFragment<DialogSetAsBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogSetAsBinding.inflate(inflater, container, false)

    override fun initView() {
        val binding = binding ?: return
        binding.tvHome.setOnClickListener { setAs(WallpaperSetter.TARGET_HOME) }
        binding.tvLock.setOnClickListener { setAs(WallpaperSetter.TARGET_LOCK) }
        binding.tvBoth.setOnClickListener { setAs(WallpaperSetter.TARGET_HOME_AND_LOCK) }
        binding.tvCancel.setOnClickListener { dismiss() }
    }

    private fun setAs(target: Int) {
        // Without the wallpaper argument a tap does nothing: no progress is shown, no result is
        // sent, and the dialog stays open.
        val wallpaper = requireArguments().getParcelable<Wallpaper>("wallpaper") ?: return
        binding?.progress?.isVisible = true
        // The callback may run after the fragment is detached. In that case it skips the toast,
        // the result and the dismiss. The result carries the chosen target on success and 0 on
        // failure.
        WallpaperSetter.setWallpaper(wallpaper, target) { set ->
            if (!isAdded) return@setWallpaper
            if (!set) Toast.makeText(requireContext(), R.string.wallpaper_set_failed, Toast.LENGTH_SHORT).show()
            parentFragmentManager.setFragmentResult("wallpaper_set", bundleOf("result" to if (set) target else 0))
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host's
            // state is saved.
            dismissAllowingStateLoss()
        }
    }
}
