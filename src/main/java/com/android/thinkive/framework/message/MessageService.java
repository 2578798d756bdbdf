package com.android.thinkive.framework.message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handlers kept for message numbers whose answers are still to come; a handler that has sent its
 * last answer removes its number.
 */
public class MessageService {

    private static final MessageService sInstance = new MessageService();

    private final Map<String, IMessageHandler> mHandlers = new ConcurrentHashMap<>();

    public static MessageService getInstance() {
        return sInstance;
    }

    public void removeMsgHandler(String msgId) {
        if (msgId != null) {
            mHandlers.remove(msgId);
        }
    }
}
