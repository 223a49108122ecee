package clicks;

import android.view.View;

import tracker.ToolbarClickTracker;

public final class EntryClicks {
    /** A tap on a toolbar icon entry is counted as a toolbar click. */
    public static final View.OnClickListener iconClick = v -> ToolbarClickTracker.getInstance().onClick();
}
