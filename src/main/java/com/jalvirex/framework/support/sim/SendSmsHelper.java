/*
 * Provides one shared SendSmsHelper through getInstance(), built by a nested holder class, with
 * SMS entry points whose bodies are empty here.
 */
package com.jalvirex.framework.support.sim;

import android.app.Activity;

public class SendSmsHelper {

    public static SendSmsHelper getInstance() {
        return HOLDER.INSTANCE;
    }

    public void systemSendSMS(String phoneNumber, String content) {

    }

    public void systemSendSMSForResult(Activity context, String phoneNumber, String content, String key) {

    }

    public void autoSendSMS(String phoneNumber, String content) {

    }

    public void autoSendSMS(String phoneNumber, String content, OnSendStateListener listener) {

    }

    public void autoSendSMSForGetPermission(String phoneNumber, String content, OnSendStateListener listener) {

    }

    /**
     * The JVM initializes HOLDER only on first access from getInstance(), so the instance is
     * created lazily, and class initialization makes that creation thread-safe.
     */
    static class HOLDER {
        static SendSmsHelper INSTANCE = new SendSmsHelper();
    }

}
