/*
 * Opens a web page in WebViewActivity. handlerMessage reads url, title and statusColor from the
 * message content and rejects the message when moduleName or url is empty. It then posts the
 * activity start to the framework handler and returns success code 1.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.content.Intent;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.android.ui.WebViewActivity;

import org.json.JSONObject;

public class Message50115 implements IMessageHandler {

	@Override
	public String handlerMessage(final Context context, AppMessage message) {
		JSONObject content = message.getContent();
		final String moduleName = content.optString("moduleName");
		final String url = content.optString("url");
		final String statusColor = content.optString("statusColor");
		final String title = content.optString("title");
		// optString returns an empty string for a missing key, so an absent field is rejected here
		// the same as an empty one.
		if (moduleName.isEmpty() || url.isEmpty()) {
			return MessageManager.getInstance(context).buildMessageReturn(-5011501, "链接地址不能为空",
					null);
		}

		// Posting queues the start for later, so code 1 is returned before the activity opens and
		// does not confirm that it opened.
		JalvirexInitializer.getInstance().getHandler().post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				intent.putExtra("statusColor", statusColor);
				context.startActivity(intent);
			}

		});

		return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
	}
}
