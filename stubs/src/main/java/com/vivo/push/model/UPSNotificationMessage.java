/*
 * Stand-in for the vivo push SDK's UPSNotificationMessage: a clicked notification and where it
 * leads.
 */
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String skipContent;

    public String getSkipContent() {
        return skipContent;
    }
}
