package com.velrodor.g.d.f;

import android.util.Log;

/**
 * Debug log of the open SDK.
 */
public final class OpenLog {
    private static final String TAG = "UPOpen";

    private OpenLog() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
