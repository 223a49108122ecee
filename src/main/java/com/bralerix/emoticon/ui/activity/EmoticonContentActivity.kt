/*
 * Shows the emoticon content for the key passed as an extra. onCreate inflates the page, sets a
 * three-column grid and makes the action area open the try-out keyboard. It then wires each
 * view-model LiveData to its handler and only then calls load. The name observer hides the
 * placeholder once a name arrives. The handler classes get this activity and reach the views
 * through getBinding.
 */
package com.bralerix.emoticon.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.emoticon.ui.ConnectionErrorToast
import app.emoticon.ui.EmoticonAvatarLoader
import app.emoticon.ui.EmoticonIconLoader
import app.emoticon.ui.EmoticonListBinder
import app.emoticon.ui.EmoticonStateHandler
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import databinding.ContentPageBinding
import emoticonmodel.EmoticonContentViewModel

class EmoticonContentActivity : AppCompatActivity() {
    private lateinit var contentBinding: ContentPageBinding
    private val viewModel by viewModels<EmoticonContentViewModel>()

    /**
     * Lets the handler classes reach the views; it throws if called before onCreate sets the
     * binding.
     */
    fun getBinding() = contentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentBinding = ContentPageBinding.inflate(layoutInflater)
        setContentView(contentBinding.root)
        contentBinding.emoticonList.layoutManager = GridLayoutManager(this, 3)
        contentBinding.actionLayout.setOnClickListener { startActivity(TryoutKeyboardActivity.createIntent(this)) }
        viewModel.state.observe(this, Observer(EmoticonStateHandler(this)))
        viewModel.avatar.observe(this, Observer(EmoticonAvatarLoader(this)))
        viewModel.icon.observe(this, Observer(EmoticonIconLoader(this)))
        viewModel.name.observe(this) {
            contentBinding.namePlaceholder.visibility = View.GONE
            contentBinding.nameText.text = it
        }
        viewModel.emoticons.observe(this, Observer(EmoticonListBinder(this)))
        viewModel.dataError.observe(this, Observer(ConnectionErrorToast))
        // getStringExtra gives null when the extra is absent, and load receives that null as is.
        viewModel.load(intent.getStringExtra(KEY_EMOTICON))
    }

    companion object {
        private const val KEY_EMOTICON = "key_emoticon"

        /**
         * key may be null; the intent then holds a null string under KEY_EMOTICON.
         */
        fun createIntent(context: Context, key: String?): Intent =
            Intent(context, EmoticonContentActivity::class.java).putExtra(KEY_EMOTICON, key)
    }
}
