package app.wallpaper.preview

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import app.unlock.UnlockSheetFragment
import uk.UnlockViewModel

/** The unlock sheet of the previewed wallpaper, run by the activity's unlock presenter. */
class UnlockBottomFragment : UnlockSheetFragment() {
    private val unlockModel: UnlockViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = unlockModel.presenter
        super.onCreate(savedInstanceState)
    }
}
