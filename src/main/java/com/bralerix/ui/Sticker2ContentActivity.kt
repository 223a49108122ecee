/*
 * Shows one sticker pack. The view model loads it by the intent's key, and five LiveData streams
 * each drive a helper observer that updates the bound views, the adapter or an error toast.
 * Stickers sit in a four-column grid. A long press opens the image enlarged in a dialog, and the
 * action area opens the keyboard tryout page.
 */
package com.bralerix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.sticker.StickerAdapter
import app.sticker.ui.ConnectionErrorToast
import app.sticker.ui.StickerAvatarLoader
import app.sticker.ui.StickerListUpdater
import app.sticker.ui.StickerStateHandler
import app.sticker.ui.StickerTextUpdater
import callback.StickerCallback
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import com.bumptech.glide.Glide
import databinding.ContentPageBinding
import stickermodel.Sticker2ContentViewModel

class Sticker2ContentActivity : AppCompatActivity(), StickerCallback {
    /**
     * Set in onCreate, and getBinding before that throws UninitializedPropertyAccessException.
     */
    private lateinit var contentBinding: ContentPageBinding
    /**
     * Survives configuration changes, while the activity and its observers are created again.
     */
    private val viewModel by viewModels<Sticker2ContentViewModel>()
    val stickerAdapter = StickerAdapter(this)

    fun getBinding() = contentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentBinding = ContentPageBinding.inflate(layoutInflater)
        setContentView(contentBinding.root)
        contentBinding.stickerList.layoutManager = GridLayoutManager(this, 4)
        contentBinding.stickerList.adapter = stickerAdapter
        contentBinding.actionLayout.setOnClickListener {
            startActivity(TryoutKeyboardActivity.createTypedIntent(this, 11, "sticker", null))
        }
        // Observers are bound to this activity's lifecycle, so they get values only while it is
        // started and are removed when it is destroyed.
        viewModel.state.observe(this, Observer(StickerStateHandler(this)))
        viewModel.avatar.observe(this, Observer(StickerAvatarLoader(this)))
        viewModel.name.observe(this, Observer(StickerTextUpdater(this)))
        viewModel.stickers.observe(this, Observer(StickerListUpdater(this)))
        viewModel.dataError.observe(this, Observer(ConnectionErrorToast))
        // A missing extra passes null to load.
        viewModel.load(intent.getStringExtra(KEY_STICKER))
    }

    override fun onStickerLongClick(imageUrl: String?, position: Int) {
        val image = ImageView(this)
        Glide.with(this).load(imageUrl).into(image)
        AlertDialog.Builder(this).setView(image).show()
    }

    companion object {
        private const val KEY_STICKER = "key_sticker"

        fun createIntent(context: Context, key: String?): Intent =
            Intent(context, Sticker2ContentActivity::class.java).putExtra(KEY_STICKER, key)
    }
}
