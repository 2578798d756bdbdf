/*
 * Saves and reads the framework's settings as key-value pairs in one private preferences file,
 * reached through the application context. Every getter and setter opens that file again through
 * prefs, so the class itself holds no state.
 */
package com.android.thinkive.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The framework's saved settings, in one preferences file of the app.
 */
public class PreferencesUtil {
    private static final String NAME = "tk_framework_preferences";

    /**
     * Goes through the application context so that an activity context passed in is not held;
     * MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getString right after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string here.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * The int default widens to long, so a missing key with default 0 returns 0L.
     */
    public static long getLong(Context context, String key, int defValue) {
        return prefs(context).getLong(key, defValue);
    }
}
