package com.android.thinkive.framework.network;

/** The application-layer protocol a RequestBean goes out over: HTTP or the framework's socket. */
public enum ProtocolType {
    HTTP,
    SOCKET
}
