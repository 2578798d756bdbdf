package com.jalvirex.fxc.open.base.util;

import android.util.Log;

/**
 * Log helper of the account-opening screens. Messages go to logcat while debug is on
 * (OpenAcApplication turns it on for debug builds); e/error are always written.
 */
public class OpenLogger {

    private static final String TAG = "OpenLogger";

    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        if (sDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
