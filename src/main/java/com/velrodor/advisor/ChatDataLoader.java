package com.velrodor.advisor;

/**
 * Loader of a chat client's message pages; the client receives the results through Callback.
 */
public class ChatDataLoader {

    /** Receiver of loaded chat data. */
    public interface Callback {
    }

    private final Callback mCallback;

    public ChatDataLoader(Callback callback) {
        this.mCallback = callback;
    }
}
