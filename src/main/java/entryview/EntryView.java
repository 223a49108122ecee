/*
 * Base for list entries: bind stores the holder and its view first, so onBind and any later call
 * can use them, and then passes the entry to onBind.
 */
package entryview;

import android.view.View;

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
