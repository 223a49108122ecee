package entryview;

import android.view.View;

/**
 * A keyboard toolbar entry. The keyboard binds it to the entry's holder with {@link #bind} and
 * calls {@link #onExit()} when the entry leaves the toolbar.
 */
public abstract class EntryView {
    public EntryHolder holder;
    public View view;

    public final void bind(EntryHolder holder, Object entry) {
        this.holder = holder;
        this.view = holder.view;
        onBind(entry);
    }

    public void onBind(Object entry) {
    }

    public void onExit() {
    }
}
