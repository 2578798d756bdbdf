package com.jalvirex.framework.support.grand;

import android.app.Activity;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Hook that lets an implementation intercept a permission request before it is made.
 */
public interface IPermissionsInterceptV2 {
    boolean onPermissonsRequestInterceptV2(Activity host, String js, String[] permissions, TKPermission.Requester requester, ConcurrentHashMap concurrentHashMap);
}
