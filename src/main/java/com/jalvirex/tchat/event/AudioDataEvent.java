package com.jalvirex.tchat.event;

/** Audio data of a room member, as the TChat SDK posts it on the event bus. */
public class AudioDataEvent {
    public final int userId;
    public final byte[] data;
    public final int dataSize;
    public final int sampleRate;
    public final int bitsPerChannel;
    public final int channel;

    public AudioDataEvent(int userId, byte[] data, int dataSize, int sampleRate, int bitsPerChannel, int channel) {
        this.userId = userId;
        this.data = data;
        this.dataSize = dataSize;
        this.sampleRate = sampleRate;
        this.bitsPerChannel = bitsPerChannel;
        this.channel = channel;
    }
}
