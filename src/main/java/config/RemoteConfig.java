package config;

import android.content.Context;

import core.AppContext;

/** Values the remote config service left on the device (preferences file "remote_config"). */
public final class RemoteConfig {
    public static final class Holder {
        public static final RemoteConfig INSTANCE = new RemoteConfig();
    }

    public String getString(String key, String defValue) {
        return AppContext.get().getContext()
                .getSharedPreferences("remote_config", Context.MODE_PRIVATE)
                .getString(key, defValue);
    }
}
