/*
 * Stand-in for the old Umeng push SDK's UmengRegistrar: nothing was registered, so the
 * registration id is empty, as the SDK answers before registering.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return "";
    }
}
