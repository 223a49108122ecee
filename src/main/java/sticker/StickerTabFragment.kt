/*
 * Builds the customize screen as a tabbed ViewPager2 with one page per catalog collection.
 * StickerTabFragment maps tab positions to COLLECTIONS. The fonts position gets
 * ZalleRioListHolder, and every other position gets a ResPageFragment that holds its collection
 * name in its arguments. That page requests the collection list and passes it to ResAdapter. On a
 * tap, it opens the detail screen that matches the collection and the item's type.
 */
package sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.zallerio.ZalleRioListHolder
import com.bralerix.emoticon.ui.activity.EmoticonContentActivity
import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import com.bralerix.ui.Sticker2ContentActivity
import com.bralerix.ui.detail.StickerDetailActivity
import com.bralerix.ui.kaomoji.detail.KaomojiDetailActivity
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.ikeyboard.theme.aesthetic.clouds.R
import databinding.StickerTabBinding
import h.BaseBindingFragment
import retrofit2.Response
import toast.ToastUtils

class StickerTabFragment : BaseBindingFragment<StickerTabBinding>() {
    /**
     * These indexes must stay in step with the order of COLLECTIONS.
     */
    val emoticonsIndex = 1
    val textArtIndex = 2
    val coolFontsIndex = 3
    val soundsIndex = 4
    /**
     * The page is remembered and applied whenever the view is built, so switchToPage also works
     * before the view exists.
     */
    private var page = 0

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        StickerTabBinding.inflate(inflater, container, false)

    override fun setupViews() {
        // Passing the fragment ties the page fragments to its child fragment manager and
        // lifecycle.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = COLLECTIONS.size

            override fun createFragment(position: Int) =
                if (position == coolFontsIndex) ZalleRioListHolder() else ResPageFragment.newInstance(COLLECTIONS[position])
        }
        // customize_tabs needs at least as many titles as COLLECTIONS, since titles are read by
        // position.
        val titles = resources.getStringArray(R.array.customize_tabs)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position -> tab.text = titles[position] }.attach()
        // Jumps without animation, so a restored or requested page shows at once.
        binding.viewPager.setCurrentItem(page, false)
    }

    fun switchToPage(index: Int) {
        page = index
        // _binding is null while there is no view; the stored page is then applied by the next
        // setupViews.
        _binding?.viewPager?.setCurrentItem(index, false)
    }

    companion object {
        private val COLLECTIONS = arrayOf("stickers", "emoticons", "textart", "fonts", "sounds")
    }
}

open class ResPageFragment : Fragment() {
    /**
     * Clicks report an adapter position, which onItemClick resolves against the current items.
     */
    protected val adapter = ResAdapter { onItemClick(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = GridLayoutManager(inflater.context, 2)
            it.adapter = adapter
        }

    /**
     * Every new view issues the request again, so a page rebuilt from the back stack reloads its
     * list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = load()

    open fun load() {
        // Requires the arguments set by newInstance; a missing collection name throws.
        CustomizeApi.get().list(requireArguments().getString(KEY_COLLECTION)!!)
            .enqueue(object : RequestManager.Callback<ResultData<ResList>>() {
                override fun onSuccess(response: Response<ResultData<ResList>>?, data: ResultData<ResList>?) {
                    // A missing list is shown as an empty one.
                    adapter.submit(data?.data?.list.orEmpty())
                }

                override fun onNoNetwork() = ToastUtils.showToast(R.string.no_network_connected_toast)
            })
    }

    open fun onItemClick(position: Int) {
        val item = adapter.items[position]
        val context = requireContext()
        // Collections without a branch, such as fonts and sounds, return without starting
        // anything.
        startActivity(
            when (requireArguments().getString(KEY_COLLECTION)) {
                "stickers" -> if (item.type == "gif") {
                    Sticker2ContentActivity.createIntent(context, item.key)
                } else {
                    StickerDetailActivity.createIntent(context, item, "customize")
                }
                "emoticons" -> EmoticonContentActivity.createIntent(context, item.key)
                "textart" -> KaomojiDetailActivity.createIntent(context, item.key, item.resType, "customize")
                else -> return
            }
        )
    }

    companion object {
        private const val KEY_COLLECTION = "key_collection"

        fun newInstance(collection: String) =
            ResPageFragment().apply { arguments = Bundle().apply { putString(KEY_COLLECTION, collection) } }
    }
}

class ResAdapter(private val onClick: (Int) -> Unit) : RecyclerView.Adapter<ResAdapter.Holder>() {
    /**
     * Replaced only by submit, which redraws every row.
     */
    var items: List<ResItem> = emptyList()
        private set

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val thumb: ImageView = view.findViewById(R.id.ivThumb)
        val title: TextView = view.findViewById(R.id.tvTitle)
    }

    fun submit(list: List<ResItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_customize_res, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // The thumbnail is hidden when the item has no url.
        holder.thumb.visibility = if (item.thumbUrl == null) View.GONE else View.VISIBLE
        Glide.with(holder.thumb).load(item.thumbUrl).placeholder(R.color.item_default_background).into(holder.thumb)
        // The position is read at click time, so it follows rows that moved after binding.
        holder.itemView.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = items.size
}
