package com.velrodor.advisor.base.util;

import android.util.Log;

/**
 * Error-level log of the advisor screens (tag "advisor" unless given).
 */
public class L {
    private static final String TAG = "advisor";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
