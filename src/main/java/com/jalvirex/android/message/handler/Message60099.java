/*
 * Hands the message's JSON content, unchanged, together with the context to
 * TKOpenPluginManager._notifyAction, and returns code 1 once that call returns.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.android.interf.TKOpenPluginManager;

/**
 * 通用回调方法
 */

public class Message60099 implements IMessageHandler {

    @Override
    public String handlerMessage(Context context, AppMessage message) {
        TKOpenPluginManager._notifyAction(context, message.getContent());
        return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
    }
}
