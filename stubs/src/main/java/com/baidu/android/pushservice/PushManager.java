/*
 * Stand-in for the Baidu push SDK's PushManager: there is no Baidu push service here, so starting
 * it binds nothing and no channel id comes back.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
