/*
 * Static Android helpers for permissions, manifest meta-data, the application context, network
 * type and connectivity, storage location, debug state, foreground state and screen state. Most
 * methods catch exceptions and fall back to a fixed default, such as false, null, 0 or "NONE". Two
 * lookups are cached in static fields: the debuggable flag and the storage path. The network-type
 * helpers share getNetworkType's numeric codes, which isWifi and getNetworkTypeName map to a
 * boolean and a name.
 */
package app.util2;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public final class SystemUtils {

    /**
     * 0 means not yet known, 1 not debuggable and 2 debuggable; volatile so other threads see the
     * cached value.
     */
    private static volatile int debugState;
    /**
     * Filled on the first successful storage lookup and reused afterwards.
     */
    private static String storagePath;

    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = false;
        // Stays -1 unless the check runs, and -1 is not PERMISSION_GRANTED, so a null context,
        // empty name or exception all read as denied.
        int result = -1;

        if (context != null && !TextUtils.isEmpty(permission)) {
            try {
                result = context.checkPermission(permission, Process.myPid(), Process.myUid());
            } catch (Exception ex) {
                result = -1;
            }
        }
        if (result == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        }
        return hasPermission;
    }

    public static String getMetaData(Context context, String key) {
        String value = null;
        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
                    if (ai != null) {
                        Bundle b = ai.metaData;
                        if (b != null) {
                            // Any meta-data type is turned into text with toString; an integer
                            // value 5 yields "5".
                            Object data = b.get(key);
                            if (data != null) {
                                value = data.toString();
                            }
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }
        return value;
    }

    public static Context getAppContext(Context context) {
        // An Application is returned as is; otherwise the application context is used, falling
        // back to the given context, which may be null.
        if (context instanceof Application) {
            return context;
        }
        if (context != null) {
            Context appCtx = context.getApplicationContext();
            if (appCtx != null) {
                return appCtx;
            }
        }
        return context;
    }

    // 0 = none, 1 = wifi, 2 = 2G, 3 = 3G, 4 = 4G, 5 = 5G
    public static int getNetworkType(Context context) {
        int type = 0;
        // Without the permission the result stays 0.
        if (hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            NetworkInfo ni = null;
            if (context != null) {
                try {
                    ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (mgr != null) {
                        ni = mgr.getActiveNetworkInfo();
                    }
                } catch (Exception ex) {
                }
            }
            if (ni != null && ni.isConnectedOrConnecting()) {
                switch (ni.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        // GPRS, EDGE and CDMA count as 2; LTE as 4; NR as 5. Every other subtype,
                        // including unknown ones, falls to the default and counts as 3.
                        switch (ni.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                type = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            default:
                                type = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                type = 4;
                                break;
                            case TelephonyManager.NETWORK_TYPE_NR:
                                type = 5;
                                break;
                        }
                        break;
                    // Connected transports other than mobile and Wi-Fi leave the type at 0.
                    case ConnectivityManager.TYPE_WIFI:
                        type = 1;
                        break;
                }
            }
        }
        return type;
    }

    /**
     * Any code outside 1 to 5 keeps the name "NONE".
     */
    public static String getNetworkTypeName(Context context) {
        String name = "NONE";
        switch (getNetworkType(context)) {
            case 1:
                name = "WIFI";
                break;
            case 2:
                name = "2G";
                break;
            case 3:
                name = "3G";
                break;
            case 4:
                name = "4G";
                break;
            case 5:
                name = "5G";
                break;
            case 0:
            default:
                break;
        }
        return name;
    }

    @Deprecated
    public static String getLegacyId(Context context) {
        return null;
    }

    /**
     * A cached path wins; otherwise the external storage directory is looked up and its path
     * cached. Any exception returns a fixed fallback directory.
     */
    public static File getStorageDir() {
        try {
            File storageDir;
            if (!TextUtils.isEmpty(storagePath)) {
                storageDir = new File(storagePath);
            } else {
                storageDir = Environment.getExternalStorageDirectory();
                if (storageDir != null) {
                    storagePath = storageDir.getAbsolutePath();
                }
            }
            return storageDir;
        } catch (Exception ex) {
            return new File("/sdcard");
        }
    }

    @Deprecated
    public static String getLegacyToken(Context context) {
        return null;
    }

    /**
     * The flag is read once and cached. With a null context nothing is cached, and the unknown
     * state reports true.
     */
    public static boolean isDebuggable(Context context) {
        if (debugState == 0) {
            if (context != null) {
                if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    debugState = 2;
                } else {
                    debugState = 1;
                }
            }
        }
        return debugState == 1 ? false : true;
    }

    /**
     * True only when the calling process appears in the list with importance exactly FOREGROUND;
     * any other importance, a missing entry or an exception gives false.
     */
    public static boolean isAppInForeground(Context context) {
        boolean inForeground = false;
        if (context != null) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
                    if (apps != null && !apps.isEmpty()) {
                        int count = apps.size();
                        int uid = Process.myUid();
                        int pid = Process.myPid();
                        for (int i = 0; i < count; i++) {
                            ActivityManager.RunningAppProcessInfo pi = apps.get(i);
                            // The calling process, matched by uid and pid, decides the result.
                            if (pi.uid == uid && pi.pid == pid) {
                                inForeground = apps.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        return inForeground;
    }

    // Without the network-state permission the network is assumed to be connected
    public static boolean isNetworkConnected(Context context) {
        boolean connected = true;
        // Checks the same permission as getNetworkType, named by its string.
        if (hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            NetworkInfo ni = null;
            if (context != null) {
                try {
                    ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (mgr != null) {
                        ni = mgr.getActiveNetworkInfo();
                    }
                } catch (Exception ex) {
                }
            }
            // With the permission granted, a missing active network or any lookup failure counts
            // as disconnected.
            connected = ni != null && ni.isConnectedOrConnecting();
        }
        return connected;
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == 1;
    }

    /**
     * Reports the inverse of isInteractive; a null context or a failed lookup counts as screen
     * off.
     */
    public static boolean isScreenOff(Context context) {
        boolean screenOn = false;
        if (context != null) {
            try {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (pm != null) {
                    screenOn = pm.isInteractive();
                }
            } catch (Exception ex) {
            }
        }
        return !screenOn;
    }
}
