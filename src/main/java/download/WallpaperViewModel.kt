/*
 * Downloads the wallpaper held by an UnlockViewModel and records it, behind a rewarded unlock ad
 * and a banner. startDownload copies on the IO dispatcher inside that model's scope and pushes
 * percent updates to the listener on the main dispatcher. On success it marks the wallpaper's
 * state, stores it and fires the model's unlock event.
 */
package download

import ad.AdListener
import ad.RewardAd
import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.wallpaper.WallpaperStore
import com.bralerix.data.model.wallpaper.State
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bralerix.data.model.wallpaper.set
import com.bralerix.plugin.manager.App
import com.ikeyboard.theme.aesthetic.clouds.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.AdManagerHolder
import uk.UnlockViewModel
import java.net.URL

class WallpaperViewModel(private val unlockModel: UnlockViewModel) {
    private val unlockAd = RewardAd("wallpaper_unlock")
    private val bannerAd = AdManagerHolder.BannerAd("wallpaper_unlock_banner")
    private var listener: DownloadListener? = null

    init {
        unlockAd.addListener(object : AdListener() {
            override fun onDownloadError(oid: String, errorMsg: String) = toast(R.string.reward_ad_not_ready)
        })
    }

    fun setDownloadListener(listener: DownloadListener?) {
        this.listener = listener
    }

    fun unlockAd() = unlockAd

    fun bannerAd() = bannerAd

    fun loadUnlockAd(activity: Activity) {
        unlockModel.unlockClickEvent.value = Unit
        unlockAd.load(activity)
    }

    fun unlockedTitle(): CharSequence = App.getContext().getString(R.string.wallpaper_unlocked)

    fun startDownload() {
        // Without a wallpaper on the unlock model nothing happens, not even showProgress.
        val wallpaper = unlockModel.wallpaper ?: return
        listener?.showProgress()
        unlockModel.viewModelScope.launch {
            // Any exception from the download counts as failure. It shows a toast and nothing is
            // stored.
            val done = withContext(Dispatchers.IO) { runCatching { download(wallpaper) }.isSuccess }
            if (!done) {
                toast(R.string.download_failed)
                return@launch
            }
            wallpaper.state.set(State(1))
            WallpaperStore.add(wallpaper)
            listener?.showDownloadSuccess()
            unlockModel.unlockEvent.value = Unit
        }
    }

    private suspend fun download(wallpaper: Wallpaper) {
        val connection = URL(wallpaper.content.imageUrl).openConnection()
        // saveStream is inline, so this lambda's withContext runs inside this suspend function.
        // Long math keeps 30000000 bytes times 100 from overflowing.
        saveStream(connection.getInputStream(), connection.contentLength.toLong(), WallpaperStore.file(wallpaper)) { done, total ->
            if (total > 0) withContext(Dispatchers.Main) { listener?.updateProgress((done * 100 / total).toInt()) }
        }
    }

    private fun toast(text: Int) = Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show()
}
