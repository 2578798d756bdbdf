/*
 * Reads and writes strings in a private preferences file. The file is opened on each call, so
 * AppExecutors.init must have run before the first call.
 */
package lthj.exchangestock.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import lthj.exchangestock.common.AppExecutors;

/**
 * The trade module's preferences (file "lthj_trade"), in the context given to AppExecutors.init.
 */
public class Prefs {

    private static SharedPreferences prefs() {
        return AppExecutors.getAppContext().getSharedPreferences("lthj_trade", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following getString already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
