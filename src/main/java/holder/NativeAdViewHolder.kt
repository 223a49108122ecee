/*
 * Binds a nullable ad into a reused container: the container is cleared, filled by the ad, and
 * shown only when there is an ad.
 */
package holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.NativeAdItem
import databinding.NativeAdItemBinding

/** A list row holding a native ad; the row stays empty while there is none. */
class NativeAdViewHolder(val binding: NativeAdItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(ad: NativeAdItem.NativeAd?) {
        // Holders are recycled, so an earlier ad's views are removed before the new one is shown.
        binding.adContainer.removeAllViews()
        ad?.show(binding.adContainer)
        binding.adContainer.isVisible = ad != null
    }

    companion object {
        fun create(parent: ViewGroup) =
            NativeAdViewHolder(NativeAdItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
