package com.jalvirex.tchat.event;

/** The outcome of a snapshot of a member's video (file, status, size, error text). */
public class SnapshotEvent {
    public final int userId;
    public final String filePath;
    public final int status;
    public final int width;
    public final int height;
    public final String errDesc;

    public SnapshotEvent(int userId, String filePath, int status, int width, int height, String errDesc) {
        this.userId = userId;
        this.filePath = filePath;
        this.status = status;
        this.width = width;
        this.height = height;
        this.errDesc = errDesc;
    }
}
