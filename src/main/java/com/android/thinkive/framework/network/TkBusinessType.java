package com.android.thinkive.framework.network;

/** The kind of server a request is for: the framework's own bus or a Spring Boot server. */
public enum TkBusinessType {
    JALVIREX,
    JALVIREX_SPRING
}
