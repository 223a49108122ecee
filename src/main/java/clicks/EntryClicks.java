/*
 * A shared listener that sends each icon click to ToolbarClickTracker and ignores the view.
 */
package clicks;

import android.view.View;

import tracker.ToolbarClickTracker;

public final class EntryClicks {
    public static final View.OnClickListener iconClick = v -> ToolbarClickTracker.getInstance().onClick();
}
