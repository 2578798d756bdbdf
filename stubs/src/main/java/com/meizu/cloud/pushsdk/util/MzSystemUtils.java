/*
 * Stand-in for the Meizu push SDK's MzSystemUtils: the stand-in has no Meizu push service, so it
 * never counts the device as a Meizu one.
 */
package com.meizu.cloud.pushsdk.util;

public class MzSystemUtils {
    public static boolean isMeizu() {
        return false;
    }
}
