package com.velrodor.taf.util;

import android.util.Log;

/**
 * The TAF modules' log, under the tag "TAF".
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void error(String message) {
        Log.e("TAF", String.valueOf(message));
    }
}
