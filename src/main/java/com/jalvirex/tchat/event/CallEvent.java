/*
 * Immutable holder of one call-control message: the constructor takes all six values, and
 * receivers read the public final fields directly.
 */
package com.jalvirex.tchat.event;

/** A call-control message (invite, answer, hang up) of the TChat SDK. */
public class CallEvent {
    public final int inviteId;
    public final int endType;
    public final int userId;
    public final int userIdx;
    public final int message;
    public final String value;

    public CallEvent(int inviteId, int endType, int userId, int userIdx, int message, String value) {
        this.inviteId = inviteId;
        this.endType = endType;
        this.userId = userId;
        this.userIdx = userIdx;
        this.message = message;
        this.value = value;
    }
}
