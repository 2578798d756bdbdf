/*
 * Stand-in for the Crashlytics kit of the Fabric SDK: crash reporting with no server here.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
