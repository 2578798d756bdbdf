/*
 * Stand-in for the Umeng common SDK's UMConfigure: takes the user's answer to the privacy policy;
 * nothing is collected either way.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }
}
