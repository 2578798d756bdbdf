/*
 * Immutable holder of one received text message: its sender, its type, its private flag and its
 * text, read through public final fields.
 */
package com.jalvirex.tchat.event;

/** A text message of a room member. */
public class TextEvent {
    public final int fromUserId;
    public final int msgType;
    public final boolean isPrivate;
    public final String message;

    public TextEvent(int fromUserId, int msgType, boolean isPrivate, String message) {
        this.fromUserId = fromUserId;
        this.msgType = msgType;
        this.isPrivate = isPrivate;
        this.message = message;
    }
}
