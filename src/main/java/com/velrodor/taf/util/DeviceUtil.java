package com.velrodor.taf.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id sent with OCR requests: the Android id.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
