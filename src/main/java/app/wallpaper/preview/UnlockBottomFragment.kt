/*
 * Gives the unlock sheet the presenter held by the activity-scoped UnlockViewModel, set before the
 * parent's onCreate runs, so the sheet and its activity share one presenter.
 */
package app.wallpaper.preview

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import app.unlock.UnlockSheetFragment
import uk.UnlockViewModel

class UnlockBottomFragment : UnlockSheetFragment() {
    private val unlockModel: UnlockViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = unlockModel.presenter
        super.onCreate(savedInstanceState)
    }
}
