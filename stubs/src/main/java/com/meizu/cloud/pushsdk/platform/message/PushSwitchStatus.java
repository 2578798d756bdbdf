/*
 * Stand-in for the Meizu push SDK's PushSwitchStatus: a push-service status; the code reads none of it.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
