/*
 * Stand-in for the Umeng analytics SDK (MobclickAgent): page, event and profile calls are accepted
 * and sent nowhere; in debug mode they are written to the device log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void onResume(Context context) {
        log("onResume " + (context == null ? null : context.getClass().getName()));
    }

    public static void onPause(Context context) {
        log("onPause " + (context == null ? null : context.getClass().getName()));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        log("event " + eventId + " " + map + " " + du);
    }

    public static void onProfileSignIn(String puid) {
        log("sign in " + puid);
    }

    public static void onProfileSignOff() {
        log("sign off");
    }

    private static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
