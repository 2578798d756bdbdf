/*
 * Static wrappers around android.util.Log. The one-argument methods use the fixed tag "lthj",
 * while d and logWarn take their own tag. String.valueOf turns a null message into the text
 * "null".
 */
package lthj.exchangestock.common.utils;

import android.util.Log;

/**
 * The trade module's log: everything goes to the device log under the tag "lthj".
 */
public class LogUtils {
    private static final String TAG = "lthj";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * log, logException and printException all log the throwable at warn level with its stack
     * trace.
     */
    public static void log(Throwable e) {
        Log.w(TAG, e);
    }

    public static void logException(Throwable e) {
        Log.w(TAG, e);
    }

    public static void printException(Throwable e) {
        Log.w(TAG, e);
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
