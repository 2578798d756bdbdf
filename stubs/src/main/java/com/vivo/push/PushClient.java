/*
 * Stand-in for the vivo push SDK's PushClient: this device has no vivo push service, so push is not
 * supported, turning it on fails and no reg id is found.
 */
package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;

public class PushClient {
    private static final int NOT_SUPPORTED = 101;
    private static final PushClient INSTANCE = new PushClient();

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize(PushConfig config) {
    }

    public void checkManifest() {
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(NOT_SUPPORTED);
    }

    public void getRegId(IPushQueryActionListener listener) {
        listener.onFail(NOT_SUPPORTED);
    }
}
