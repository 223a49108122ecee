/*
 * Switches the sticker activity's views to match a StickerState. For loading, success and error,
 * one of the three state views becomes visible, the other two are set to GONE, and the network
 * error flag is cleared. NET_WORK_ERROR sets the flag and hides those views, the action layout,
 * the avatar and the name.
 */
package app.sticker.ui

import android.view.View
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.ui.Sticker2ContentActivity
import stickermodel.StickerState

/**
 * 根据加载状态切换各视图的显示
 */
class StickerStateHandler(
    private val activity: Sticker2ContentActivity
) : (StickerState?) -> Unit {

    override fun invoke(state: StickerState?) {
        // A null state, or any value not listed, reaches the else branch and changes nothing.
        when (state) {
            StickerState.LOADING_SUCCESS -> {
                activity.getBinding().successView.visibility = View.VISIBLE
                activity.getBinding().run {
                    errorView.visibility = View.GONE
                    loadingView.visibility = View.GONE
                }
                // This branch does not restore actionLayout, avatarImage or nameText, so they stay
                // hidden after an earlier NET_WORK_ERROR.
                activity.getBinding().setNetworkError(false)
            }

            StickerState.ERROR -> {
                activity.getBinding().errorView.visibility = View.VISIBLE
                activity.getBinding().run {
                    successView.visibility = View.GONE
                    loadingView.visibility = View.GONE
                }
                activity.getBinding().setNetworkError(false)
            }

            StickerState.LOADING -> {
                activity.getBinding().loadingView.visibility = View.VISIBLE
                activity.getBinding().run {
                    errorView.visibility = View.GONE
                    successView.visibility = View.GONE
                }
                activity.getBinding().setNetworkError(false)
            }

            // The avatar and name use INVISIBLE so they keep their space, while the other views
            // use GONE and collapse.
            StickerState.NET_WORK_ERROR -> {
                activity.getBinding().setNetworkError(true)
                activity.getBinding().run {
                    errorView.visibility = View.GONE
                    loadingView.visibility = View.GONE
                    successView.visibility = View.GONE
                    actionLayout.visibility = View.GONE
                    // The content frame gets a gray bordered background for the network error
                    // layout.
                    contentFrame.setBackgroundResource(R.drawable.bg_gray_border_corners_12dp)
                    avatarImage.visibility = View.INVISIBLE
                    nameText.visibility = View.INVISIBLE
                }
            }

            else -> {
                // Do nothing.
            }
        }
    }
}
