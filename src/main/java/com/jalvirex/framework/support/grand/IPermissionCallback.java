/*
 * A permission request ends in one of three outcomes: all granted, a rationale needed, or some
 * permissions refused.
 */
package com.jalvirex.framework.support.grand;

import java.util.List;

/**
 * Outcome of a TKPermission request.
 */
public interface IPermissionCallback {
    void onGrant();

    void needShowRationale(List<String> permissionsNeeded);

    void onDenied(List<String> permissionRefused);
}
