/*
 * Logs every call, tagged by the caller's simple class name only.
 */
package com.lidroid.xutils.util;

import android.util.Log;

/** Stand-in for xUtils 2 LogUtils: writes to android.util.Log, tagged with the calling class. */
public class LogUtils {

    private LogUtils() {
    }

    public static void d(String content) {
        Log.d(callerTag(), content);
    }

    public static void d(String content, Throwable tr) {
        Log.d(callerTag(), content, tr);
    }

    public static void e(String content) {
        Log.e(callerTag(), content);
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String name = stack.length > 2 ? stack[2].getClassName() : "LogUtils";
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
