/*
 * Reads the host app's package, label and version through PackageManager, with "" or 0 when
 * something is missing. It also works out whether the calling process is the app's main one. From
 * API 28 the process name comes from Application.getProcessName(). Before that, it scans the
 * running processes for this pid.
 */
package com.android.thinkive.framework.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Facts about the host app: package, name, version and whether this is its main process.
 */
public class AppUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        // An app with no ApplicationInfo gets "", as does a null label.
        CharSequence label = info != null ? pm.getApplicationLabel(info) : null;
        return label != null ? label.toString() : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package info cannot be found.
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * The main process is the one named after the package; other processes of the app carry a
     * ":name" suffix.
     */
    public static boolean isCurrentMainProcess(Application application) {
        String processName = null;
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            // Either the ActivityManager or its process list can be null, which leaves the name
            // unknown.
            List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
            if (processes != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        processName = process.processName;
                        break;
                    }
                }
            }
        }
        // An unknown name counts as the main process. A process named "com.example:push" differs
        // from the package name, so it is not the main process.
        return processName == null || processName.equals(application.getPackageName());
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extras; versionCode and versionName are filled in regardless.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
