/*
 * Lists the resources from CustomizeApi's fonts call, queued with a ZalleRioListCallback that is
 * given this page. setZalleRioList keeps the list and shows each mPreview as a title. A click
 * opens ZalleRioActivity with the entry at the clicked index, so fonts and the adapter must stay
 * in step.
 */
package app.zallerio

import app.lanberen.ZalleRioActivity
import com.bralerix.zallerio.model.ZalleRioResouce
import sticker.CustomizeApi
import sticker.ResItem
import sticker.ResPageFragment

class ZalleRioListHolder : ResPageFragment() {
    private var fonts: List<ZalleRioResouce> = emptyList()

    override fun load() {
        CustomizeApi.get().fonts().enqueue(ZalleRioListCallback(this))
    }

    fun setZalleRioList(list: List<ZalleRioResouce>) {
        fonts = list
        adapter.submit(list.map { ResItem(title = it.mPreview) })
    }

    override fun onItemClick(position: Int) = startActivity(ZalleRioActivity.createIntent(requireContext(), fonts[position]))
}
