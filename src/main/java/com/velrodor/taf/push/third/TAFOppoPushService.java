/*
 * Hosts the OPPO data-message service, which only logs each message after the base class handles
 * it, and the registration callback that ThirdPushInitializer.initOppo passes to
 * HeytapPushManager.register. The callback is a single static instance created lazily by
 * getCallback. When its onRegister receives 0 as the first argument, it sends the id to
 * PushTokenReporter under code 5.
 */
package com.velrodor.taf.push.third;

import android.annotation.SuppressLint;
import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

import app.util2.Logger2;

import report.PushTokenReporter;

public class TAFOppoPushService extends DataMessageCallbackService {

    /**
     * Holds the one shared callback; it keeps the Context from its first creation, which initOppo
     * supplies as the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static OppoPushCallback callback;

    /**
     * Creates the callback on the first call only; later calls return the same object and ignore
     * their context argument.
     */
    public static OppoPushCallback getCallback(Context context) {
        if (callback == null) {
            callback = new OppoPushCallback(context);
        }
        return callback;
    }
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        Logger2.d("TAF_PUSH", "TAFOppoPushService DataMessage: %s", dataMessage);
    }

    public static class OppoPushCallback implements ICallBackResultService {
        private Context context;

        OppoPushCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSetPushTime(int i, String s) {

        }

        @Override
        public void onGetPushStatus(int i, int i1) {

        }

        @Override
        public void onGetNotificationStatus(int i, int i1) {

        }

        @Override
        public void onRegister(int i, String s, String s1, String s2) {
            Logger2.d("TAF_PUSH", "TAFOppoPushService onRegister: %d, %s", i, s);
            // Only a zero first argument leads to a report; other values are logged above and
            // dropped.
            if (i == 0) {
                PushTokenReporter.report(context, 5, null, s);
            }
        }

        @Override
        public void onUnRegister(int i, String s, String s1) {

        }

        @Override
        public void onError(int i, String s, String s1, String s2) {
            Logger2.d("TAF_PUSH", "TAFOppoPushService onError: %d, %s, %s, %s", i, s, s1, s2);
        }
    }
}
