/*
 * Two static helpers that use only platform services. isAppForeground finds this process among the
 * running processes by pid and reports whether it is in the foreground. addNotification posts the
 * message on one fixed channel, using notifyId both as the notification id and as the
 * PendingIntent request code, so a later message with the same notifyId replaces the earlier
 * notification and its click intent.
 */
package com.velrodor.sdk.message.internal;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.velrodor.sdk.message.entity.UPMessageNotification;

import java.util.List;

/**
 * Message-centre helpers for the push handler: whether the app is in front, and posting a
 * message as a system notification whose tap comes back to the push message service
 * (ACTION_NOTIFICATION_CLICK with the message as "data").
 */
public final class MessageInternal {
    private static final String CHANNEL_ID = "up_message";

    private MessageInternal() {
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // Only this process's entry decides; a process missing from the list, a null
                    // list or a missing service counts as background.
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static void addNotification(Context context, UPMessageNotification message) {
        if (message == null || !message.showNotification) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android 8; creating the same channel id on each post does not
            // add a second channel.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent click = new Intent("com.velrodor.message.android.ACTION_NOTIFICATION_CLICK");
        click.setPackage(context.getPackageName());
        click.putExtra("data", message);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so a tap delivers the newest message for that notifyId.
        PendingIntent pending = PendingIntent.getService(context, message.notifyId, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // The app's own icon serves as small icon; the text falls back to summary when content is
        // null.
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.title)
                .setContentText(message.content != null ? message.content : message.summary)
                .setAutoCancel(true)
                .setContentIntent(pending);
        nm.notify(message.notifyId, builder.build());
    }
}
