/*
 * Starts face liveness detection for an H5 caller and returns the outcome asynchronously. After a
 * repeat-call guard, it reads capture options from the message, asks for camera permission, and on
 * grant launches the liveness activity with those options as extras. The synchronous return only
 * acknowledges with code 1. The real result arrives later through returnMessageResultAsync under
 * number 60055. It is built either by Base64-encoding the files named in the activity's result
 * intent or from that intent's error extras.
 */
package com.jalvirex.account.v4.android.message.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.fxc.open.base.tools.AbsPermissionCallback;
import com.jalvirex.fxc.open.base.tools.ActivityHelper;
import com.jalvirex.fxc.open.base.tools.Base64Utils;
import com.jalvirex.fxc.open.base.tools.ClickUtils;
import com.jalvirex.fxc.open.base.tools.PermissionTools;
import com.jalvirex.fxc.open.base.tools.ResourceUtil;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Message60007 extends BaseMessageHandler{
	private static final String TAG = "Message60007";

	@Override
	public String handlerMessageSync(final Context context, AppMessage message) {
		// A second call under the same tag within 2000 ms gets code 1 with a message and launches
		// nothing, so two captures never run at once from quick repeats.
		if(ClickUtils.clickTooFast(TAG, 2000)){		
			return MessageManager.getInstance(context).buildMessageReturn(1, "重复调用", null);
		}
		JSONObject json = message.getContent();
		
		// Each option has a default, so a bare message still launches: recording "0", a 480x640
		// video, action group "0", and empty strings for extParams and mainColor.
		final String isNeedRecord = json.optString("isNeedRecord", "0");
		json.optString("moduleName", "open");
		final int videoWidth = json.optInt("videoWidth", 480);
		final int videoHeight = json.optInt("videoHeight", 640);
		final String actionGroup = json.optString("actionGroup", "0");
		final String extParams = json.optString("extParams");
		final String mainColor = json.optString("mainColor");

		String[] permissions = new String[] {Manifest.permission.CAMERA};
		// The activity is launched only from onGrant; on refusal nothing in this handler runs
		// beyond the callback base class with its denial string resource.
		PermissionTools.showPermissionDescription(context, permissions, new AbsPermissionCallback(context,ResourceUtil.getString(context,"TK_PERMISSION_DENIED_60007")) {
			@Override
			public void onGrant() {
				Intent intent = new Intent();//活体检测
				intent.setClassName(context, "com.jalvirex.faceliveness.FaceLivenessActivity");
				intent.putExtra("isNeedRecord", isNeedRecord);
				intent.putExtra("videoWidth", videoWidth);
				intent.putExtra("videoHeight", videoHeight);
				intent.putExtra("actionGroup", actionGroup);
				intent.putExtra("mainColor", mainColor);
				intent.putExtra("extParams", extParams);
				// Request code 666 identifies this launch, and the callback always builds a fresh
				// JSON reply whatever the result code.
				ActivityHelper.startActivityForResult(context, intent, 666, new ActivityHelper.ActivityCallback() {
					@Override
					public void onActivityResult(int requestCode, int resultCode, Intent data) {
						Log.d("on FaceLivenessActivity Result : "+resultCode);
						JSONObject json = new JSONObject();
						// On RESULT_OK the face photo is required, because a missing or unreadable
						// file throws and turns the reply into an error.
						if (resultCode == Activity.RESULT_OK){
						try {
							String facePhotoPath = data.getStringExtra("faceImage");
							ArrayList<String> actionPhotoPath = data.getStringArrayListExtra("actionImage");
							String videoPath = data.getStringExtra("videoPath");
							ArrayList<String> faceImageSign = data.getStringArrayListExtra("faceImageSign");
							long startTime = data.getLongExtra("startTime", 0);
							long endTime = data.getLongExtra("videoLength", 0);
							json.put("error_no","0");
							// The data URI prefix lets the page use the string directly as an
							// image source.
							json.put("base64","data:image/jpg;base64,"+ Base64Utils.getBase64FromInputStream(new FileInputStream(facePhotoPath)));
							// Video fields appear only when a path came back. start_time is local
							// time as text or "0", and video_length turns milliseconds into whole
							// seconds, so 12500 becomes 12.
							if(!TextUtils.isEmpty(videoPath)){
								json.put("videoBase64","data:video/mp4;base64,"+ Base64Utils.getBase64FromInputStream(new FileInputStream(videoPath)));
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								json.put("start_time",startTime>0?format.format(new Date(startTime)):"0");
								json.put("video_length",endTime>0?endTime/1000:0);
							}
							// Action photos are joined with "|" and no data URI prefix, so three
							// paths give "b1|b2|b3".
							if(actionPhotoPath != null && actionPhotoPath.size() > 0){
								StringBuffer actionBase64 = new StringBuffer();
								for (int i = 0;i < actionPhotoPath.size();i++){
									actionBase64.append(Base64Utils.getBase64FromInputStream(new FileInputStream(actionPhotoPath.get(i))));
									if(i < actionPhotoPath.size() - 1){
										actionBase64.append("|");
									}
								}
								json.put("actionBase64",actionBase64.toString());
							}
							// The first signature fills base64Sign and the rest keep their order
							// in actionBase64Signs, so a single signature yields an empty array.
							if(faceImageSign != null && faceImageSign.size() > 0){
								//保留第一个照片加密值，赋给老的 base64Sign
								json.put("base64Sign",faceImageSign.get(0));
								JSONArray actionBase64SignS = new JSONArray();
								//从第二个开始遍历
								if(faceImageSign.size() > 1){
									for(int i =1;i < faceImageSign.size();i++){
										actionBase64SignS.put(faceImageSign.get(i));
									}
								}
								json.put("actionBase64Signs",actionBase64SignS);
							}
							} catch (Exception e) {
							e.printStackTrace();
							try {
								json.put("error_no", "-1");
								json.put("error_info", "人脸识别失败");
							} catch (Exception ignored) {
							}
						}
						} else {
							try {
								String errorNo = data != null ? data.getStringExtra("error_no") : null;
								String errorInfo = data != null ? data.getStringExtra("error_info") : null;
								if (TextUtils.isEmpty(errorNo)) {
									errorNo = "-1";
								}
								json.put("error_no", errorNo);
								if (TextUtils.isEmpty(errorInfo)) {
									errorInfo = "人脸识别失败";
								}
								json.put("error_info", errorInfo);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Both branches reach this send, so each activity result yields exactly
						// one 60055 reply.
						returnMessageResultAsync(json, 60055);
					}
				});
			}
		});
		// Returns at once, before permission or capture finish.
		return MessageManager.getInstance(context).buildMessageReturn(1, null, null);	
	}
}
