/*
 * Stand-in for the Xiaomi push SDK's XMPushService: the push connection service. There is no
 * Xiaomi push server here, so it binds nothing.
 */
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
