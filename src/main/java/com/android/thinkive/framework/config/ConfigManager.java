package com.android.thinkive.framework.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the framework's system configuration values by name. No system configuration file ships
 * with this app, so a value that was never put answers the caller's default.
 */
public class ConfigManager {
    private static ConfigManager sInstance;

    private final Map<String, String> mSystemConfig = new HashMap<>();
    /** Url names declared as a reference ("ref") to another server's name, by url name. */
    private final Map<String, String> mUrlName2Ref = new HashMap<>();

    public static synchronized ConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

    /** The same process-wide configuration; the context is not needed to read it. */
    public static ConfigManager getInstance(Context context) {
        return getInstance();
    }

    public String getSystemConfigValue(String name) {
        return mSystemConfig.get(name);
    }

    public String getSystemConfigValue(String name, String defaultValue) {
        String value = mSystemConfig.get(name);
        return value != null ? value : defaultValue;
    }

    /** Records that urlName is served by the server named refName (a "ref" entry of the address config). */
    public void putUrlName2RefMap(String urlName, String refName) {
        mUrlName2Ref.put(urlName, refName);
    }

    /** The server name a url name refers to; a name that refers to none is its own server. */
    public String getRefFromUrlName(String urlName) {
        String ref = mUrlName2Ref.get(urlName);
        return ref != null ? ref : urlName;
    }
}
