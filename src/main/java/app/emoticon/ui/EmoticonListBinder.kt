/*
 * Shows the emoticon list once items arrive. It gives the list container a gray rounded background
 * and installs a new EmoticonAdapter over the given items.
 */
package app.emoticon.ui

import adapter.EmoticonAdapter
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.emoticon.ui.activity.EmoticonContentActivity

/**
 * 加载表情列表
 */
class EmoticonListBinder(
    private val activity: EmoticonContentActivity
) : (ArrayList<Any>?) -> Unit {

    override fun invoke(emoticons: ArrayList<Any>?) {
        // Null or empty input returns before any view is touched, so the background and the
        // previous adapter stay as they were.
        if (emoticons.isNullOrEmpty()) return
        activity.getBinding().listContainer
            .setBackgroundResource(R.drawable.bg_gray_corners_12dp)
        activity.getBinding().emoticonList.adapter = EmoticonAdapter(activity, emoticons)
    }
}
