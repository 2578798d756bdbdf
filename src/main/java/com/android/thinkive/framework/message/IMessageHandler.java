package com.android.thinkive.framework.message;

import android.content.Context;

/**
 * Handler of one message number of the H5 bridge (class Message<number>); answers the page with
 * the JSON text MessageManager.buildMessageReturn builds.
 */
public interface IMessageHandler {
    String handlerMessage(Context context, AppMessage appMessage);
}
