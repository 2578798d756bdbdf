package com.jalvirex.tchat.utils;

import android.os.Build;

/** The device as the TChat SDK reports it when it starts: system version, brand and model. */
public class SystemUtil {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
