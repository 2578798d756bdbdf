package com.android.thinkive.framework.util;

/**
 * Log of the vendor framework: every line goes under one tag; debug lines only while isDebug is on.
 */
public class Log {
    private static final String TAG = "thinkive";

    public static boolean isDebug = true;

    public static void d(String msg) {
        if (isDebug) {
            android.util.Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Exception e) {
        android.util.Log.e(TAG, String.valueOf(msg), e);
    }
}
