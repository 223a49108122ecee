/*
 * Screen for one ZalleRio font. The view model supplies the title, the sample text and the button
 * state, and one action button either downloads the font or applies it. onAction branches on the
 * current button state. A download sets currentStatus and asks the view model to recompute the
 * button, then does the same again when the coroutine ends. Applying stores the font through
 * WallpaperPagerAdapter and logs a cool_font apply event.
 */
package app.lanberen

import analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.network.error.WallpaperPagerAdapter
import base.BindingActivity
import com.bralerix.zallerio.model.ZalleRioResouce
import com.ikeyboard.theme.aesthetic.clouds.R
import databinding.CoolFontBinding
import kotlinx.coroutines.launch
import sticker.downloadFile
import toast.ToastUtils
import java.io.File
import java.io.IOException

class ZalleRioActivity : BindingActivity<CoolFontBinding>() {
    /**
     * The factory passes the launching intent to the view model's constructor; viewModels keeps
     * that instance across configuration changes.
     */
    private val viewModel by viewModels<ZalleRioViewModel> { viewModelFactory { initializer { ZalleRioViewModel(intent) } } }

    override fun inflateBinding() = CoolFontBinding.inflate(layoutInflater)

    override fun initViews() {
        binding.ivBack.setOnClickListener { finish() }
        binding.btnAction.setOnClickListener { onAction() }
    }

    override fun initObservers() {
        // Finishes as soon as the view model reports that no data was found.
        viewModel.notFoundData.observe(this) { if (it) finish() }
        viewModel.titleData.observe(this) { binding.tvTitle.text = it }
        viewModel.sampleContentData.observe(this) { binding.tvSample.text = it }
        viewModel.buttonStateData.observe(this) { state ->
            binding.btnAction.setText(
                when (state) {
                    ButtonState.DOWNLOADING -> R.string.cool_font_downloading
                    ButtonState.APPLY -> R.string.cool_font_apply
                    ButtonState.APPLIED -> R.string.cool_font_applied
                    else -> R.string.cool_font_add
                }
            )
            // The button is clickable only in ADD and APPLY, the two states onAction acts on, so
            // taps are blocked while downloading or once applied.
            binding.btnAction.isEnabled = state == ButtonState.ADD || state == ButtonState.APPLY
        }
    }

    private fun onAction() {
        val font = viewModel.resource ?: return
        when (viewModel.buttonStateData.value) {
            ButtonState.ADD -> {
                // A font with no URL cannot be downloaded, so the tap does nothing.
                val url = font.mUrl ?: return
                // The state switches to downloading before the coroutine starts, which disables
                // the button and blocks a second download.
                viewModel.currentStatus = viewModel.downloadingStatus
                viewModel.updateButtonState()
                // lifecycleScope cancels the download when the activity is destroyed; cancellation
                // is not an IOException, so the lines after it do not run.
                lifecycleScope.launch {
                    viewModel.currentStatus = try {
                        // Saves under filesDir/fonts, named by the URL's last path segment: a URL
                        // ending in /abc.ttf is saved as fonts/abc.ttf. The progress callback is
                        // empty.
                        downloadFile(url, File(filesDir, "fonts/" + url.substringAfterLast('/'))) {}
                        viewModel.applyStatus
                    } catch (e: IOException) {
                        // Only an IOException is caught here; it shows the no-network toast and
                        // sets the status to 0, and any other exception propagates out of the
                        // coroutine.
                        ToastUtils.showToast(R.string.no_network_connected_toast)
                        0
                    }
                    // Runs after both the success and the failure branch, so the button always
                    // shows the outcome.
                    viewModel.updateButtonState()
                }
            }
            ButtonState.APPLY -> {
                // Stores the font as the applied one before the status is reset and the event
                // logged.
                WallpaperPagerAdapter.getInstance().applyZalleRio(font)
                viewModel.currentStatus = 0
                viewModel.updateButtonState()
                // The tracking parameters are built from the launching intent.
                AnalyticsHelper.logEvent("cool_font", "apply", viewModel.createTrackSpec(intent))
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Puts the font in the key_resource extra, which requires ZalleRioResouce to be Parcelable
         * or Serializable for this putExtra overload.
         */
        fun createIntent(context: Context, font: ZalleRioResouce): Intent =
            Intent(context, ZalleRioActivity::class.java).putExtra("key_resource", font)
    }
}
