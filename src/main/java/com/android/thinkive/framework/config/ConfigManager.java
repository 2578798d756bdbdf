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
}
