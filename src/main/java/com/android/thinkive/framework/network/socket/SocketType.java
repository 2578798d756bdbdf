package com.android.thinkive.framework.network.socket;

/** The kind of socket server (and protocol) a socket request goes to. */
public enum SocketType {
    TK_SOCKET,
    T_TRADE,
    A,
    A_2,
    BF_2,
    BF_3,
    HK_2
}
