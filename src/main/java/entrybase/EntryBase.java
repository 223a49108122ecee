/*
 * Narrows EntryView's untyped onBind to onEnter(EntryModel); any other non-null entry makes the
 * cast throw ClassCastException.
 */
package entrybase;

import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;

import entryview.EntryView;

public abstract class EntryBase extends EntryView {
    public final int type;

    public EntryBase(int type) {
        this.type = type;
    }

    /**
     * Final, so subclasses receive entries only through onEnter.
     */
    @Override
    public final void onBind(Object entry) {
        onEnter((EntryModel) entry);
    }

    public abstract void onEnter(EntryModel data);
}
