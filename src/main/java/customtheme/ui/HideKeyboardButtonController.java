/*
 * Connects one item's hide-keyboard button to a ThemeEffectListener, and keeps the whole item gone
 * from the moment it is created. Clicks from any other view are ignored, and nothing happens when
 * no listener was given.
 */
package customtheme.ui;

import android.view.View;

import com.ikeyboard.theme.aesthetic.clouds.R;

public final class HideKeyboardButtonController implements View.OnClickListener {
    public View itemView;
    public PreviewHolder.ThemeEffectListener listener;

    public HideKeyboardButtonController(final View itemView, final PreviewHolder.ThemeEffectListener listener) {
        (this.itemView = itemView).findViewById(R.id.button_effect_hide_keyboard).setOnClickListener(this);
        this.listener = listener;
        // The item starts gone until something else shows it.
        this.hideView();
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() != R.id.button_effect_hide_keyboard) {
            return;
        }
        if (this.listener == null) {
            return;
        }
        this.listener.hideKeyboard();
    }

    /**
     * Hides the whole item view, not just the button, and GONE means it takes no layout space.
     */
    public void hideView() {
        this.itemView.setVisibility(View.GONE);
    }
}
