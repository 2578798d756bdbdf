package com.velrodor.g.d.f;

import android.util.Log;

/**
 * Debug log of the open SDK (short names as its callers use them).
 */
public final class c_2 {
    private static final String TAG = "UPOpen";

    private c_2() {
    }

    public static void a(String message) {
        Log.d(TAG, message);
    }
}
