/*
 * Stand-in for the RongCloud IM kit's RongIM: init keeps the context; connect and logout sign the client
 * (RongIMClient, which does the IM's work in this process) in with a token and out.
 */
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private final RongIMClientWrapper client = new RongIMClientWrapper();

    private RongIM() {
    }

    public static void init(Context context) {
        RongContext.init(context);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
        return INSTANCE;
    }

    public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
        // no push from the IM server arrives here
    }

    public RongIMClientWrapper getRongIMClient() {
        return client;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        // the app attaches its user info to each message it sends
    }

    public void logout() {
        RongIMClient.getInstance().disconnect();
    }
}
