/*
 * Receives vivo push callbacks. A clicked notification's skip content goes to
 * PushProvider.notifyThirdClick, and a non-empty registration id goes to PushTokenReporter under
 * code 6, the same code initVivo uses for ids it fetches after turnOnPush.
 */
package com.velrodor.taf.push.third;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.push.PushProvider;

import app.util2.Logger2;

import report.PushTokenReporter;

public class TAFVivoPushReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        Logger2.d("TAF_PUSH", "TAFVivoPushReceiver onNotificationMessageClicked: %s", upsNotificationMessage);
        // A null message or empty skip content produces no click notification.
        if (upsNotificationMessage != null && !TextUtils.isEmpty(upsNotificationMessage.getSkipContent())) {
            PushProvider.notifyThirdClick(context, upsNotificationMessage.getSkipContent());
        }
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        Logger2.d("TAF_PUSH", "TAFVivoPushReceiver onReceiveRegId: %s", s);
        if (!TextUtils.isEmpty(s)) {
            PushTokenReporter.report(context, 6, null, s);
        }
    }
}
