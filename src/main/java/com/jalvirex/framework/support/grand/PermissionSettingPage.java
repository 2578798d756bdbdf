package com.jalvirex.framework.support.grand;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The system settings page of this app, where the user can grant a permission that was refused.
 */
public class PermissionSettingPage {
    private final Activity mActivity;

    public PermissionSettingPage(Activity activity) {
        mActivity = activity;
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null));
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            mActivity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
