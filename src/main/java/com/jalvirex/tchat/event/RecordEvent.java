package com.jalvirex.tchat.event;

/**
 * A recording callback of the TChat SDK: type 1 started, 2 failed, 3 stopped, with the recording's
 * id, file, status and the three numbers of that callback (start and error: 0, begin time,
 * duration; stop: begin time, duration, file size) and the file's name on the server.
 */
public class RecordEvent {
    public final int type;
    public final int rawId;
    public final String rawFileName;
    public final int rawFileStatus;
    public final int value1;
    public final int value2;
    public final int value3;
    public final String serverFileName;

    public RecordEvent(int type, int rawId, String rawFileName, int rawFileStatus, int value1, int value2, int value3, String serverFileName) {
        this.type = type;
        this.rawId = rawId;
        this.rawFileName = rawFileName;
        this.rawFileStatus = rawFileStatus;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.serverFileName = serverFileName;
    }
}
