package com.jalvirex.tchat.event;

/** A video frame of a room member, as the TChat SDK posts it on the event bus. */
public class VideoDataEvent {
    public final int userId;
    public final byte[] data;
    public final int dataSize;
    public final int width;
    public final int height;

    public VideoDataEvent(int userId, byte[] data, int dataSize, int width, int height) {
        this.userId = userId;
        this.data = data;
        this.dataSize = dataSize;
        this.width = width;
        this.height = height;
    }
}
