/*
 * Stand-in for the Tencent Bugly SDK's BuglyLog: the lines go to the device log only.
 */
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg == null ? "null" : msg);
    }
}
