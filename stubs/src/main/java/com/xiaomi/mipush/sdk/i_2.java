/*
 * Stand-in for the Xiaomi push SDK's client class, under the short name the code calls (i_2):
 * f0 asks whether Xiaomi push should run here (never: there is no Xiaomi push service), J registers
 * with an app id and key, V sets the client's option that the code passes as null. None of them
 * yields a token.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class i_2 {
    public static boolean f0(Context context) {
        return false;
    }

    public static void J(Context context, String appId, String appKey) {
    }

    public static void V(Context context, String value) {
    }
}
