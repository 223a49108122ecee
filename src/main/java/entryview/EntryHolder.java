/*
 * Wraps a possibly null View so that lookups and setters can be chained without null checks.
 * findChild on an empty holder yields another empty holder, and setVisibility and attachListener
 * on it do nothing.
 */
package entryview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class EntryHolder {
    public final View view;

    public EntryHolder(View view) {
        this.view = view;
    }

    public EntryHolder findChild(int id) {
        return new EntryHolder(view == null ? null : view.findViewById(id));
    }

    public void setVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void attachListener(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Unlike the setters, this and addView need a non-null view, and addView also needs that view
     * to be a ViewGroup.
     */
    public Context getContext() {
        return view.getContext();
    }

    public void addView(View child) {
        ((ViewGroup) view).addView(child);
    }
}
