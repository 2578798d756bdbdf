package com.android.thinkive.framework.message;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands a native screen's answer back to the handler that opened it: the handler registers a
 * listener and passes the id on (e.g. as the "callbackId" extra); the screen answers through the
 * id once, which also forgets the listener.
 */
public class TkCallbackManager {

    public interface OnCallbackListener<T> {
        void onCallback(T data, Map map);
    }

    private static final TkCallbackManager sInstance = new TkCallbackManager();

    private final Map<String, OnCallbackListener<?>> mListeners = new ConcurrentHashMap<>();

    public static TkCallbackManager getInstance() {
        return sInstance;
    }

    public String register(OnCallbackListener<?> listener) {
        String id = UUID.randomUUID().toString();
        mListeners.put(id, listener);
        return id;
    }

    /** Answers the listener registered under the id (once); false when there is none. */
    @SuppressWarnings("unchecked")
    public <T> boolean callback(String id, T data, Map map) {
        OnCallbackListener<T> listener = id == null ? null : (OnCallbackListener<T>) mListeners.remove(id);
        if (listener == null) {
            return false;
        }
        listener.onCallback(data, map);
        return true;
    }
}
