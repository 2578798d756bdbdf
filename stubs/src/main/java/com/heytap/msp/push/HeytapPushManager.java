/*
 * Stand-in for the HeyTap (OPPO) push SDK's HeytapPushManager: this device has no HeyTap push
 * service, so push is not supported and registering yields no token.
 */
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        // no push service: no registration id ever comes back
    }
}
