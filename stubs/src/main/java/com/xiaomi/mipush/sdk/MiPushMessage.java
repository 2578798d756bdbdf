/*
 * Stand-in for the Xiaomi push SDK's MiPushMessage: a clicked notification and its content.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
