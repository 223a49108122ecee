/*
 * Inflates its layout into itself and keeps the loading and error children, which
 * setLoadingVisible and setErrorVisible toggle. Each setter changes one child and then recomputes
 * the container's own visibility. The whole view is therefore gone exactly when neither child
 * shows, and both children can show at once. The retry button forwards clicks to a Kotlin
 * Function0, so Kotlin callers can pass a lambda directly.
 */
package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ikeyboard.theme.aesthetic.clouds.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Covers a page while it loads (a spinner) or after loading failed (a message and a retry button). */
public class StatusView extends FrameLayout {
    private final View loadingView;
    private final View errorView;
    private Function0<Unit> retryListener;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this FrameLayout, so its children can be found by id on this
        // view right after.
        LayoutInflater.from(context).inflate(R.layout.view_status, this, true);
        loadingView = findViewById(R.id.status_loading);
        errorView = findViewById(R.id.status_error);
        // The listener is read at click time, so setRetryListener may come after construction;
        // with none set, a click does nothing.
        findViewById(R.id.status_retry).setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.invoke();
            }
        });
        // Syncs the container with whatever visibility the layout gave both children.
        update();
    }

    public void setRetryListener(Function0<Unit> listener) {
        retryListener = listener;
    }

    public boolean isLoadingVisible() {
        return loadingView.getVisibility() == VISIBLE;
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? VISIBLE : GONE);
        update();
    }

    public boolean isErrorVisible() {
        return errorView.getVisibility() == VISIBLE;
    }

    public void setErrorVisible(boolean visible) {
        errorView.setVisibility(visible ? VISIBLE : GONE);
        update();
    }

    /** The view itself only takes space while it shows something. */
    private void update() {
        setVisibility(isLoadingVisible() || isErrorVisible() ? VISIBLE : GONE);
    }
}
