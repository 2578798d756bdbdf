/*
 * Handles a request to open the bank-card photo screen. It reads the theme colour and album flag
 * from the message and asks for camera permission. Once permission is granted, it posts to the
 * framework's handler, which starts TKBankPhotoActivity with request code 60038 for the callback.
 * The synchronous reply (code 1) is built straight away, before the permission result or any photo
 * arrives.
 */
package com.jalvirex.account.v4.android.message.handler;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.open.base.tools.AbsPermissionCallback;
import com.jalvirex.account.v4.mobile.account.activitys.TKBankPhotoActivity;
import com.jalvirex.fxc.open.base.tools.PermissionTools;
import com.jalvirex.fxc.open.base.tools.ResourceUtil;

import org.json.JSONObject;

/**
 * 调取摄像头
 * 
 */
public class Message60037 extends BaseMessageHandler {

	/**
	 * Module name handed to the photo screen. If the constructor did not set it, it is filled from
	 * the first message handled and then kept for later messages on this instance.
	 */
	private String mModuleName;

	public Message60037() {

	}

	public Message60037(String moduleName){
		this.mModuleName = moduleName;
	}

	@Override
	public String handlerMessageSync(final Context context,
                                     final AppMessage appMessage) {
		JSONObject msgData = appMessage.getContent();
		if(mModuleName == null){
			mModuleName = appMessage.getTargetModule();
		}
		// Each fallback applies only when its key is absent: "#2F85FF" as the theme colour and "1"
		// for isAlbum. Both are passed to the activity as strings.
		final String mainColor = msgData.optString("mainColor", "#2F85FF");
		final String isAlbum = msgData.optString("isAlbum", "1");

		PermissionTools.showPermissionDescription(context,
				new String[]{Manifest.permission.CAMERA},
				new AbsPermissionCallback(context,
						ResourceUtil.getString(context, "TK_PERMISSION_DENIED_60037")) {
					@Override
					public void onGrant() {
						JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(context, TKBankPhotoActivity.class);
								intent.putExtra("moduleName", mModuleName);
								intent.putExtra("mainColor", mainColor);
								intent.putExtra("isAlbum", isAlbum);
								startActivityForCallback(context, intent, 60038);
							}
						});
					}
				});
		return MessageManager.getInstance(context).buildMessageReturn(
				1, null, null);
	}
}
