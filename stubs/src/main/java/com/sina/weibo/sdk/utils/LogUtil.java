/*
 * Stand-in for the Sina Weibo SDK's LogUtil: writes to the device log.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
