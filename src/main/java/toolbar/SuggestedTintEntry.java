/*
 * Toolbar icon entry that, on entering, tints its entryIV image with the theme's "colorSuggested"
 * color and attaches the shared EntryClicks.iconClick handler.
 */
package toolbar;

import android.content.res.ColorStateList;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import com.ikeyboard.theme.aesthetic.clouds.R;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;

import clicks.EntryClicks;
import entrybase.EntryBase;
import theme.ThemeApplier;

public final class SuggestedTintEntry extends EntryBase {
    @Override
    public final void onEnter(EntryModel data) {
        AppCompatImageView iv = ((AppCompatImageView) holder.findChild(R.id.entryIV).view);
        int color = ThemeApplier.Holder.INSTANCE.getColor("colorSuggested", 0);
        // ColorStateList.valueOf applies the one color to every view state.
        ImageViewCompat.setImageTintList(iv, ColorStateList.valueOf(color));
        holder.attachListener(EntryClicks.iconClick);
    }

    public SuggestedTintEntry() {
        super(1);
    }
}
