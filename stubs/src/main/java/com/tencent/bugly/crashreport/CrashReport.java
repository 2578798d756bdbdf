/*
 * Stand-in for the Tencent Bugly crash-reporting SDK (CrashReport): no crash server here, so
 * reports only go to the device log.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static String appId;
    private static boolean debug;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        debug = isDebug;
        if (debug) {
            Log.d(TAG, "init " + appId);
        }
    }

    public static void postCatchedException(Throwable thr) {
        Log.w(TAG, "caught exception" + (appId == null ? "" : " (" + appId + ")"), thr);
    }
}
