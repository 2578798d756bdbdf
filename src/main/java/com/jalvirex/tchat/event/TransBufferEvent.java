package com.jalvirex.tchat.event;

/** A buffer sent over the SDK's transparent channel by a room member. */
public class TransBufferEvent {
    public final int srcUserId;
    public final byte[] buffer;
    public final int dataSize;

    public TransBufferEvent(int srcUserId, byte[] buffer, int dataSize) {
        this.srcUserId = srcUserId;
        this.buffer = buffer;
        this.dataSize = dataSize;
    }
}
