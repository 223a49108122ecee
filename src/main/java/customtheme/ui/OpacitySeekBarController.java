/*
 * Turns an opacity seek bar into alpha values for a ThemeEffectListener, and sends its
 * hide-keyboard button's clicks to the same listener. The bar is capped at 255, so its progress is
 * passed on unchanged as an opacity from 0 to 255. That happens on every progress change, not only
 * when a drag ends. A cover view stays visible until applyColorTint tints the thumb and sets the
 * cover gone.
 */
package customtheme.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import com.ikeyboard.theme.aesthetic.clouds.R;

public final class OpacitySeekBarController implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public View itemView;
    public PreviewHolder.ThemeEffectListener listener;
    public SeekBar seekBar;
    public View hideKeyboardView;
    public View coverView;

    public OpacitySeekBarController(final View itemView, final PreviewHolder.ThemeEffectListener listener) {
        this.itemView = itemView;
        this.listener = listener;
        this.seekBar = (SeekBar)itemView.findViewById(R.id.seek_bar_opacity);
        // Clicks on the icon and the cover reach onClick but do nothing there, because only the
        // hide-keyboard id triggers an action.
        itemView.findViewById(R.id.seek_bar_opacity_icon).setOnClickListener(this);
        this.hideKeyboardView = itemView.findViewById(R.id.seek_bar_opacity_hide_keyboard);
        // A max of 255 gives progress the full 8-bit alpha range, 0 to 255, so getOpacity needs no
        // scaling.
        this.seekBar.setMax(255);
        this.hideKeyboardView.setOnClickListener(this);
        (this.coverView = itemView.findViewById(R.id.seek_bar_opacity_cover)).setOnClickListener(this);
    }

    public void applyColorTint() {
        final int color = this.itemView.getResources().getColor(R.color.opacity_seek_bar_color_enable);
        final Drawable thumb = this.seekBar.getThumb();
        if (thumb != null) {
            // SRC_ATOP keeps the thumb's shape and replaces its color; a bar without a thumb skips
            // the tint but still hides the cover.
            thumb.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        this.coverView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() != R.id.seek_bar_opacity_hide_keyboard) {
            return;
        }
        if (this.listener == null) {
            return;
        }
        this.listener.hideKeyboard();
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (this.listener != null) {
            // Unlike the blur bar there is no threshold, and fromUser is not checked, so every
            // step, including setProgress calls from code, reaches the listener.
            this.listener.onOpacityChanged(this.getOpacity());
        }
    }

    public int getOpacity() {
        return this.seekBar.getProgress();
    }

    /**
     * Hides the whole item view with GONE, so it takes no layout space.
     */
    public void hideItem() {
        this.itemView.setVisibility(View.GONE);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
