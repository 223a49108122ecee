/*
 * Turns a blur seek bar into a blur level for a ThemeEffectListener, and sends the hide-keyboard
 * button's clicks to the same listener. The level is the bar's progress divided by 4, plus 1. A
 * drag begins by storing the current level in blurLevel and reporting an analytics event. During
 * the drag the listener hears only of moves of more than 2 from the last reported level, and the
 * drag ends with a final report marked true.
 */
package customtheme.ui;

import android.view.View;
import android.widget.SeekBar;

import com.ikeyboard.theme.aesthetic.clouds.R;
import com.bralerix.event.app.EventReporter;

public final class BlurSeekBarController implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Holds the last level passed to the listener, or the level when the drag started;
     * onProgressChanged measures each new level against it.
     */
    public float blurLevel;
    public View itemView;
    public PreviewHolder.ThemeEffectListener listener;
    public SeekBar seekBar;
    public View blurIcon;
    public View hideKeyboardView;

    public BlurSeekBarController(final View itemView, final PreviewHolder.ThemeEffectListener listener) {
        this.itemView = itemView;
        this.listener = listener;
        this.seekBar = (SeekBar)itemView.findViewById(R.id.seek_bar_blur);
        this.blurIcon = itemView.findViewById(R.id.seek_bar_blur_icon);
        // Clicks on the blur icon reach onClick but are ignored there, because only the
        // hide-keyboard id triggers an action.
        this.blurIcon.setOnClickListener(this);
        this.hideKeyboardView = itemView.findViewById(R.id.seek_bar_blur_hide_keyboard);
        this.hideKeyboardView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() != R.id.seek_bar_blur_hide_keyboard) {
            return;
        }
        if (this.listener == null) {
            return;
        }
        this.listener.hideKeyboard();
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // For example, with blurLevel at 3.0, progress 20 gives 6.0, a difference of 3, so the
        // listener gets 6.0 with false and blurLevel becomes 6.0. Progress 16 gives 5.0, which
        // would not be reported.
        final float blurLevel = this.getBlurLevel();
        // Only report changes larger than 2 while dragging
        if (Math.abs(this.blurLevel - blurLevel) > 2.0f && this.listener != null) {
            this.listener.onBlurChanged(this.blurLevel = this.getBlurLevel(), false);
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        this.blurLevel = this.getBlurLevel();
        final EventReporter.Extra event = new EventReporter.Extra();
        event.put("type", "blur");
        EventReporter.report("custom_background", "slide", "show", event);
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        if (this.listener != null) {
            // The final report carries true, and it fires even when the level is within 2 of the
            // last reported one.
            this.listener.onBlurChanged(this.blurLevel = this.getBlurLevel(), true);
        }
    }

    /**
     * Levels start at 1 and move in steps of 0.25: progress 0 gives 1.0, and progress 100 gives
     * 26.0.
     */
    public float getBlurLevel() {
        return this.seekBar.getProgress() / 4.0f + 1.0f;
    }
}
