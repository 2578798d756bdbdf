/*
 * Writes IM errors under one shared tag, with the caller's tag in brackets.
 */
package com.velrodor.sdk.im.util;

import android.util.Log;

/**
 * IM 模块日志
 */
public final class ImLog {
    private static final String TAG = "UPIM";

    private ImLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, "[" + tag + "] " + msg);
    }
}
