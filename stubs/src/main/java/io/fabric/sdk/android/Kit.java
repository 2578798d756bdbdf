/*
 * Stand-in for the Fabric SDK's Kit: the base of the kits handed to Fabric.with.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected void onStart(Context context) {
    }
}
