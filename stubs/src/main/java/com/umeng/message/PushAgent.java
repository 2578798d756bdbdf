/*
 * Stand-in for the Umeng push SDK's PushAgent: there is no push server here, so enabling push
 * registers nothing and the callback is never called with a token.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable(IUmengRegisterCallback callback) {
        // no push server: no registration id ever comes back
    }

    public void setDebugMode(boolean debug) {
    }
}
