/*
 * Logs each OPPO compatible-service data message after CompatibleDataMessageCallbackService has
 * processed it. It mirrors TAFOppoPushService.processMessage and does no token handling.
 */
package com.velrodor.taf.push.third;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import app.util2.Logger2;

/**
 * 用途：Oppo推送兼容服务
 */
public class TAFOppoPushServiceCompat extends CompatibleDataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        Logger2.d("TAF_PUSH", "TAFOppoPushServiceCompat DataMessage: %s", dataMessage);
    }
}
