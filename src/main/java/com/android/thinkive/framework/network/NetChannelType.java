package com.android.thinkive.framework.network;

/** The channel a request goes out through: the framework's own or the InfoSec (national crypto) one. */
public enum NetChannelType {
    JALVIREX,
    INFOSEC
}
