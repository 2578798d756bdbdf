package com.jalvirex.fxc.open.base.tools;

import android.util.Log;

/** Logcat helper of the account-opening camera, video and upload code. */
public class MyLogger {

    private static final String TAG = "MyLogger";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
