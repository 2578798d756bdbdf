/*
 * Broadcast receiver that forwards every intent it receives, with its context, to
 * PushServiceManager. TAFPushService registers it for connectivity changes.
 */
package com.velrodor.taf.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util2.Logger2;
import push.service.PushServiceManager;

/**
 * TAF Push网络状态监听
 *
 */
public final class TAFPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.d("TAF_PUSH", "[TAFPushReceiver] onReceive: %s", intent);
        PushServiceManager.dispatchIntent(context, intent);
    }
}
