package com.jalvirex.tchat.event;

/** A notice of the TChat SDK (TChatSdk.BASE_* code) with its two values, as the SDK posts it on the event bus. */
public class NotifyEvent {
    public final int notifyCode;
    public final int param1;
    public final int param2;

    public NotifyEvent(int notifyCode, int param1, int param2) {
        this.notifyCode = notifyCode;
        this.param1 = param1;
        this.param2 = param2;
    }
}
