/*
 * Dims a view to half opacity while it is pressed and restores it on release or cancel.
 */
package toolbar;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.5F);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1.0F);
        }
        // Returning false leaves the event to the view's own click handling.
        return false;
    }
}
