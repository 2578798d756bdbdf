package com.velrodor.base.util;

import format.ThreadUtils;

/**
 * Hands results back to the main thread.
 */
public final class ThreadUtil {

    private ThreadUtil() {
    }

    public static void callbackToMain(Runnable runnable) {
        ThreadUtils.runOnMainThread(runnable);
    }
}
