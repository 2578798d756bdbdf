package com.jalvirex.fxc.open.base.grand;

/**
 * Answer to PermissionHelper.requestPermissionsIfNecessaryForResult: onGranted once every
 * permission asked for is held, onDenied for a permission the user refused.
 */
public abstract class PermissionCallback {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
