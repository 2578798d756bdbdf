package com.velrodor.data;

/**
 * One answer of the socket quote server: the request it answers (main id = request tag, assistant id = the
 * caller's random id) and the answer body (inflated when the server compressed it).
 */
public class HQResultData {
    private int mainID;
    private int assID;
    private byte[] ansBuf;

    public int getMainID() {
        return mainID;
    }

    public void setMainID(int mainID) {
        this.mainID = mainID;
    }

    public int getAssID() {
        return assID;
    }

    public void setAssID(int assID) {
        this.assID = assID;
    }

    public byte[] getAnsBuf() {
        return ansBuf;
    }

    public void setAnsBuf(byte[] ansBuf) {
        this.ansBuf = ansBuf;
    }
}
