/*
 * Receives Honor push callbacks: incoming data messages are ignored, and each non-empty new token
 * is logged and sent to PushTokenReporter with code 8, the same code
 * ThirdPushInitializer.initHonor uses for tokens it fetches.
 */
package com.velrodor.taf.push.third;

import android.text.TextUtils;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

import app.util2.Logger2;

import report.PushTokenReporter;

/**
 * 用途：荣耀推送服务
 */
public class TAFHonorPushService extends HonorMessageService {
    @Override
    public void onMessageReceived(HonorPushDataMsg honorPushDataMsg) {

    }

    @Override
    public void onNewToken(String s) {
        if (!TextUtils.isEmpty(s)) {
            Logger2.d("TAF_PUSH", "[TAFHonorPushService] onNewToken, getToken success=%s ", s);
            PushTokenReporter.report(getApplicationContext(), 8, null, s);
        }
    }
}
