/*
 * Stand-in for the RongCloud IM kit's RongIM: init keeps the context; there is no IM server here,
 * so connect reports an error at once and the client stays disconnected.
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
        if (callback != null) {
            callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
        }
        return INSTANCE;
    }

    public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
        // no push from the IM server arrives here
    }

    public RongIMClientWrapper getRongIMClient() {
        return client;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        // no message is sent, so no sender info is attached to any
    }

    public void logout() {
        // never connected, so there is nothing to leave
    }
}
