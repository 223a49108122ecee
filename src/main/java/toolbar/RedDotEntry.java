/*
 * Toolbar entry that keeps its red dot hidden: entering hides it, and the attached click listener
 * hides it again on each tap.
 */
package toolbar;

import android.view.View;

import com.ikeyboard.theme.aesthetic.clouds.R;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;

import entrybase.EntryBase;

public final class RedDotEntry extends EntryBase {
    // A tap clears the red dot.
    public final View.OnClickListener entryClickListener = v -> holder.findChild(R.id.entry_red_dot).setVisibility(View.INVISIBLE);

    public RedDotEntry() {
        super(1);
    }

    @Override
    public final void onEnter(EntryModel data) {
        holder.attachListener(entryClickListener);
        // The dot is hidden on entry too, not only on tap.
        holder.findChild(R.id.entry_red_dot).setVisibility(View.INVISIBLE);
    }
}
