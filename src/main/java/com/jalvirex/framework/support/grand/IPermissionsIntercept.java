package com.jalvirex.framework.support.grand;

/**
 * The first permission interceptor: it may take over a permission request of an event (return
 * true) and answer it later through the requester.
 * @deprecated use IPermissionsInterceptV2
 */
@Deprecated
public interface IPermissionsIntercept {
    boolean onPermissonsRequestIntercept(String eventTag, String[] permissions, TKPermission.Requester requester);
}
