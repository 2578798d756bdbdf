package com.velrodor.taf.push.internal.util;

import android.content.Context;
import android.util.Log;

/**
 * Log of the TAF push services, under the TAF_PUSH tag with the package it runs for.
 */
public final class PushLogger {
    private static final String TAG = "TAF_PUSH";

    private PushLogger() {
    }

    public static void d(Context context, String msg) {
        Log.d(TAG, "[" + context.getPackageName() + "] " + msg);
    }

    public static void e(Context context, String msg) {
        Log.e(TAG, "[" + context.getPackageName() + "] " + msg);
    }
}
