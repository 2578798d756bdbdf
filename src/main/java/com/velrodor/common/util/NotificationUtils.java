package com.velrodor.common.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import app.util.UiUtil;

/**
 * Whether the user lets the app show notifications, and the settings page to allow them.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    public static boolean isNotificationEnable(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void gotoNotificationSettings(Context context) {
        UiUtil.openNotificationSettings(context);
    }
}
