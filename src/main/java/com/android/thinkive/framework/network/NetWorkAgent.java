package com.android.thinkive.framework.network;

/** The carrier of the device's SIM, as NetWorkUtil reads it. */
public enum NetWorkAgent {
    CHINA_MOBILE,
    CHINA_UNICOM,
    CHINA_TELECOM,
    CHINA_RAILCOM,
    UN_KNOW
}
