package com.velrodor.advisor.window.floating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.velrodor.advisor.window.service.AdvisorWindowService;

/**
 * Shows and hides the advisor's floating window (AdvisorWindowService) when the user leaves and
 * re-enters an advisor space.
 */
public class FloatWindowHelper {

    public static void hideFloatWindow(Context context) {
        Intent intent = new Intent(context, AdvisorWindowService.class);
        intent.putExtra("hide", true);
        context.startService(intent);
    }

    /**
     * Called when leaving the space: shows the floating window with the advisor's name and avatar
     * where the app may draw over others. Returns true when the activity may close.
     */
    public static boolean checkWindowAuthority(Activity activity, String name, String image, String advisorId) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(advisorId)) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            return true;
        }
        Intent intent = new Intent(activity, AdvisorWindowService.class);
        intent.putExtra("id", advisorId);
        intent.putExtra("name", name);
        intent.putExtra("image", image);
        activity.startService(intent);
        return true;
    }
}
