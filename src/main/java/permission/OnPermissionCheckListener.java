package permission;

/**
 * Hears the outcome of a permission request: all granted, or denied.
 */
public interface OnPermissionCheckListener {
    void onGranted(String[] permissions);

    void onDenied();
}
