/*
 * Stand-in for the Tencent TBS (X5) SDK's GeolocationPermissionsCallback: the page's answer to a
 * location request.
 */
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
