/*
 * Stand-in for the Umeng common SDK's DeviceConfig: the device id is ANDROID_ID; apps get no real
 * MAC address, so the mac is the fixed value Android hands them.
 */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
