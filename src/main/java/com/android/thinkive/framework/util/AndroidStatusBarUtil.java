package com.android.thinkive.framework.util;

import android.app.Activity;
import android.view.View;

/**
 * Status bar look of the framework's screens.
 */
public class AndroidStatusBarUtil {

    /** Dark status bar text and icons (for a light status bar). */
    public static void setStatusDark(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
