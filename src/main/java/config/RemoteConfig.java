/*
 * Reads strings from the private remote_config preferences, returning defValue when the key is
 * absent.
 */
package config;

import android.content.Context;

import core.AppContext;

public final class RemoteConfig {
    public static final class Holder {
        public static final RemoteConfig INSTANCE = new RemoteConfig();
    }

    public String getString(String key, String defValue) {
        // AppContext.init must have run first, because getContext returns null until then.
        return AppContext.get().getContext()
                .getSharedPreferences("remote_config", Context.MODE_PRIVATE)
                .getString(key, defValue);
    }
}
