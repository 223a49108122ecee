/*
 * Switches the activity's views to match an EmoticonState. For loading, success and error, one of
 * the three state views is made visible, the other two are set to GONE, and the binding's network
 * error flag is cleared. NET_WORK_ERROR sets the flag instead and hides all three state views
 * together with the action layout, icon and name.
 */
package app.emoticon.ui

import android.view.View
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.emoticon.ui.activity.EmoticonContentActivity
import emoticonmodel.EmoticonState

/**
 * 根据加载状态切换各视图的显示
 */
class EmoticonStateHandler(
    private val activity: EmoticonContentActivity
) : (EmoticonState?) -> Unit {

    override fun invoke(state: EmoticonState?) {
        // A null state, or any value not listed, reaches the else branch and leaves every view and
        // the flag untouched.
        when (state) {
            EmoticonState.LOADING_SUCCESS -> {
                activity.getBinding().successView.visibility = View.VISIBLE
                activity.getBinding().run {
                    errorView.visibility = View.GONE
                    loadingView.visibility = View.GONE
                }
                // This branch does not make actionLayout, iconImage or nameText visible again, so
                // they stay hidden after an earlier NET_WORK_ERROR.
                activity.getBinding().setNetworkError(false)
            }

            EmoticonState.ERROR -> {
                activity.getBinding().errorView.visibility = View.VISIBLE
                activity.getBinding().run {
                    successView.visibility = View.GONE
                    loadingView.visibility = View.GONE
                }
                activity.getBinding().setNetworkError(false)
            }

            EmoticonState.LOADING -> {
                activity.getBinding().loadingView.visibility = View.VISIBLE
                activity.getBinding().run {
                    errorView.visibility = View.GONE
                    successView.visibility = View.GONE
                }
                activity.getBinding().setNetworkError(false)
            }

            // The three state views and the action layout use GONE and collapse, while the icon
            // and name use INVISIBLE and keep their layout space.
            EmoticonState.NET_WORK_ERROR -> {
                activity.getBinding().setNetworkError(true)
                activity.getBinding().run {
                    errorView.visibility = View.GONE
                    loadingView.visibility = View.GONE
                    successView.visibility = View.GONE
                    actionLayout.visibility = View.GONE
                    // The list gets a gray bordered background here, replacing the one
                    // EmoticonListBinder sets.
                    emoticonList.setBackgroundResource(R.drawable.bg_gray_border_corners_12dp)
                    iconImage.visibility = View.INVISIBLE
                    nameText.visibility = View.INVISIBLE
                }
            }

            else -> {
                // Do nothing.
            }
        }
    }
}
