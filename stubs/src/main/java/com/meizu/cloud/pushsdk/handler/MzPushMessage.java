/*
 * Stand-in for the Meizu push SDK's MzPushMessage: a clicked notification and its custom content.
 */
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private String selfDefineContentString;

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
