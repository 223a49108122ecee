/*
 * Styles a set of suggestion TextViews on bind, giving each the theme's "colorSuggested" text
 * color, the shared touch listener and the suggestion_text_size dimension.
 */
package toolbar;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.ikeyboard.theme.aesthetic.clouds.R;

import entryview.EntryView;
import theme.ThemeApplier;

import java.util.ArrayList;

public final class SuggestionTextStyler extends EntryView {
    public TouchListener touchListener = new TouchListener();

    @Override
    public final void onBind(Object entry) {
        float candidateTextSize = view.getResources().getDimensionPixelSize(R.dimen.suggestion_text_size);
        int textColor = ThemeApplier.Holder.INSTANCE.getColor("colorSuggested", 0);
        // The bound object must be a list of view ids found in the holder; any other type fails
        // this cast.
        for (@IdRes Integer v : (ArrayList<Integer>) entry) {
            TextView tv = (TextView) holder.findChild(v).view;
            tv.setTextColor(textColor);
            tv.setOnTouchListener(touchListener);
            // The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, candidateTextSize);
        }
    }

    @Override
    public final void onExit() {
    }
}
