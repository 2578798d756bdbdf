/*
 * Stand-in for the RongCloud IM kit's RongIMClientWrapper: takes the connection-status and
 * message listeners. The client never connects and nothing arrives, so neither is ever called.
 */
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

public class RongIMClientWrapper {
    RongIMClientWrapper() {
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
    }
}
