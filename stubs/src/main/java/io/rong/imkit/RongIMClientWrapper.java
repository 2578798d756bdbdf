/*
 * Stand-in for the RongCloud IM kit's RongIMClientWrapper: takes the connection-status and
 * message listeners. The status listener goes to RongIMClient; no other client pushes a message here, so
 * the message listener is never called.
 */
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

public class RongIMClientWrapper {
    RongIMClientWrapper() {
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
    }
}
