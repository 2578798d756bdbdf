/*
 * Stand-in for the Xiaomi push SDK's PushMessageReceiver: the receiver base that the Xiaomi push
 * service calls back; with no such service here, no broadcast for it arrives.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // only the Xiaomi push service sends this receiver anything
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
