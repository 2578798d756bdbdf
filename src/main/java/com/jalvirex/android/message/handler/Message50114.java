/*
 * Finishes the Activity that delivered the message and returns result code 1 with null message and
 * data; a context that is not an Activity makes the cast throw.
 */
package com.jalvirex.android.message.handler;

import android.app.Activity;
import android.content.Context;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;

public class Message50114 implements IMessageHandler {

	@Override
	public String handlerMessage(Context context, AppMessage message) {
		((Activity) context).finish();
		return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
	}

}
