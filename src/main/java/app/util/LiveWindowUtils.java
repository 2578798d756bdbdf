package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The live-video floating window: the user's choice to show it and the system permission it
 * needs to draw over other apps.
 */
public final class LiveWindowUtils {
    private static final String PREFS = "up_live_window";
    private static final String KEY_ON = "live_window_on";

    private LiveWindowUtils() {
    }

    public static boolean isLiveWindowOn(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ON, false)
                && hasWindowPermission(context);
    }

    /**
     * Turns the window on; without the permission the user is sent to grant it first.
     */
    public static void openLiveWindow(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ON, true).apply();
        if (!hasWindowPermission(context)) {
            requestWindowPermission(context);
        }
    }

    public static boolean hasWindowPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system page where the user allows the app to draw over other apps.
     */
    public static void requestWindowPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no such settings page on this device
        }
    }
}
