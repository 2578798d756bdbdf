package com.velrodor.common.util;

import android.os.SystemClock;

/**
 * Tells a second tap that follows the previous one too quickly (a double tap on a button).
 */
public final class FastClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    private FastClickUtils() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
