/*
 * Keeps one process-wide application context, set once by init and read through two
 * interchangeable accessors.
 */
package core;

import android.content.Context;

/** Holds the application context for code that has none at hand; App sets it at start. */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private Context context;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static AppContext get() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Storing the application context rather than the passed one keeps the static instance
        // from holding a short-lived activity.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** The package of this app, whose own theme is the one already present. */
    public String currentPackage() {
        // Null before init has run.
        return context == null ? null : context.getPackageName();
    }
}
