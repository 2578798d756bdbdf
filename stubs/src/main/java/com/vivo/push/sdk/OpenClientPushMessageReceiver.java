/*
 * Stand-in for the vivo push SDK's OpenClientPushMessageReceiver: the receiver base that the vivo
 * push service calls back; with no such service here, no broadcast for it arrives.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // only the vivo push service sends this receiver anything
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
