/*
 * Handles the account-opening video request. After camera and microphone permission are granted,
 * it reads videoAction on the framework's handler and does one of three things: opens the video
 * SDK, opens it with a queue entry, or quits and drops the queue entry. Results from the SDK come
 * back through the listener registered with SDK.initCallBack and are forwarded as message 60040.
 * The module name and queue entry are static, so they are shared by every instance of this
 * handler.
 */
package com.jalvirex.account.v4.android.message.handler;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.example.zxjt108.engine.SDK;
import com.example.zxjt108.ui.activity.OpenWidgetUtils;
import com.example.zxjt108.ui.activity.queue.AnychatQueueEntry;
import com.example.zxjt108.ui.activity.urlInterface.ISendToH5Listener;
import com.jalvirex.fxc.open.base.tools.AbsPermissionCallback;
import com.jalvirex.fxc.open.base.tools.PermissionTools;
import com.jalvirex.fxc.open.base.tools.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开开户视频
 */
public class Message60039 extends BaseMessageHandler {

	/**
	 * Static, so a module name set by any constructor or taken from the first message stays for
	 * all later instances.
	 */
	private static String sModuleName;
	private static AnychatQueueEntry anychatQueueEntry;

	public Message60039() {
	}

	public Message60039(String moduleName){
		sModuleName = moduleName;
	}

	@Override
	public String handlerMessageSync(final Context context, final AppMessage appMessage) {

		if(sModuleName == null){
			sModuleName = appMessage.getTargetModule();
		}

		// The listener is registered on each call, whether or not permission is granted
		// afterwards.
		SDK.initCallBack(context, listener);

		PermissionTools.showPermissionDescription(context,
				new String[]{Manifest.permission.CAMERA,
						Manifest.permission.RECORD_AUDIO},
				new AbsPermissionCallback(context,
						ResourceUtil.getString(context, "TK_PERMISSION_DENIED_60039")) {
					@Override
					public void onGrant() {
						JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
							@Override
							public void run() {

								JSONObject data = appMessage.getContent();
								String videoAction = data.optString("videoAction", "0");
								String videoParams = data.optString("videoParams");

								// Action "0" (also the default when the key is absent) passes the
								// current queue entry, which may be null. Action "1" creates an
								// entry first if none exists. Action "2" quits the queue and
								// clears the entry, so the next "1" builds a fresh one. Any other
								// value does nothing.
								if ("0".equals(videoAction)) {
									OpenWidgetUtils.openSDK(context, videoParams, anychatQueueEntry);
								} else if ("1".equals(videoAction)) {
									if (anychatQueueEntry == null) {
										anychatQueueEntry = new AnychatQueueEntry();
									}
									OpenWidgetUtils.openSDK(context, videoParams, anychatQueueEntry);
								} else if ("2".equals(videoAction)) {
									if (anychatQueueEntry != null) {
										anychatQueueEntry.quitQueue();
										anychatQueueEntry = null;
									}
								}

							}
						});
					}
				});

		return MessageManager.getInstance(context).buildMessageReturn(
				1, null, null);
	}

	private ISendToH5Listener listener = new ISendToH5Listener() {
		@Override
		public void returnDate(final String result) {
			JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
				public void run() {
					try {
						// A null or empty result is dropped. Otherwise it is wrapped as
						// {"videoResult": result} and sent back as message 60040 on the
						// framework's handler.
						if (!TextUtils.isEmpty(result)) {
							JSONObject resultData = new JSONObject();
							resultData.put("videoResult", result);
							returnMessageResultAsync(resultData, 60040);
						}
					}catch (JSONException e){
						e.printStackTrace();
					}

				}
			});

		}
	};
}
