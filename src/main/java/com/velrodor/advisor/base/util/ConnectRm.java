/*
 * Connects the signed-in user to RongIM and, once connected, becomes the client's message
 * receiver. connectRM must run first, since it stores the Context that onReceived reads. A
 * received message becomes a system notification when AdvUtils reports the app in the background
 * and the conversation's push status is "0". Otherwise it is handed to AdvUtils.receiveMsg. The
 * shared requestCode counter gives each notification its own id and PendingIntent.
 */
package com.velrodor.advisor.base.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ta.utdid2.android.utils.StringUtils;
import com.velrodor.R;
import com.velrodor.advisor.lair.activity.LairChatActivity;
import com.velrodor.advisor.lair.activity.TtnHelperListActivity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.StringUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import org.json.JSONObject;

public class ConnectRm implements RongIMClient.OnReceiveMessageListener {
	private String TAG = "ConnectRm ";
	private static ConnectRm contRmInstance = null;
	private Context mContext;
	public NotificationManager notify;
	/**
	 * Pre-incremented for each notification built, so the first uses 101; it serves as both
	 * PendingIntent request code and notification id, so earlier notifications are not replaced.
	 */
	private int requestCode = 100;

	private ConnectRm() {
	}

	public static ConnectRm getInstance() {
		if (null == contRmInstance) {
			contRmInstance = new ConnectRm();
		}
		return contRmInstance;
	}

	public void connectRM(final Context context) {
		mContext = context;
		// No connection is tried for visitor users (is_visitor equal to 1) or when RongContext has
		// not been initialised.
		if (1 != PersonalCenterApp.getUSER().getIs_visitor() && null != RongContext.getInstance()) {
			String token = SharePerfenceUtil.getInstance(context).getStringValue("TOKEN");
			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
					Log.e(TAG, "reconnect-onTokenIncorrect: ");
				}

				@Override
				public void onSuccess(String s) {
					Log.e(TAG, "reconnect-onSuccess: ");
					// The receive listener is registered only after a successful connect; the
					// token and error callbacks just log.
					setReceiveListence();
					AdvUtils.connectStateListener(context);
				}

				@Override
				public void onError(RongIMClient.ErrorCode e) {
					Log.e(TAG, "reconnect-onError: ");
				}
			});
		}

	}

	/**
	 * 设置会话消息接收监听器来接收消息。
	 */
	private void setReceiveListence() {

		RongIM.getInstance().getRongIMClient();
		RongIMClientWrapper.setOnReceiveMessageListener(this);
	}

	/**
	 * 接收消息
	 */
	@Override
	public boolean onReceived(Message message, int i) {
		try {
			if (AdvUtils.isAToBackground(mContext)
					&& AdvUtils.getPushStatus(mContext, message.getTargetId()).equalsIgnoreCase("0")) {
				Uri uri = Uri.parse("rong://" + RongContext.getInstance().getPackageName()).buildUpon()
						.appendPath("conversationlist").build();
				Intent mIntent = null;
				Log.e(TAG, "onReceived: ---------接收后台消息----------" + mContext);
				if (AdvUtils.isAppAlive(mContext, "com.velrodor")) {// 存在进程判断
					Log.e("====", "onReceive: 点击通知栏--进程存在");
				}
				// 根据类型判断消息
				if (message.getObjectName().equalsIgnoreCase("RC:TxtVelroDorMsg")) {
					mIntent = new Intent(mContext, TtnHelperListActivity.class);
				} else {
					mIntent = new Intent(mContext, LairChatActivity.class);
				}
				MessageContent messageContent = message.getContent();
				String name="";
				String content="";
				String groupId="";
				String extra="";
				// Content types other than text and image leave content and extra empty, so no
				// groupId is found and no notification follows.
				if (messageContent instanceof TextMessage) {// 文本消息
					content = ((TextMessage) messageContent).getContent();
					extra = ((TextMessage) messageContent).getExtra();
				} else if (messageContent instanceof ImageMessage) {
					content = "[图片]";
					extra = ((ImageMessage) messageContent).getExtra();
				}
				// Extra is parsed only when it is wrapped in braces. A missing "name" leaves it
				// empty. If "groupId" is missing, getString throws, and the outer catch ends
				// handling with no notification.
				if (!StringUtils.isEmpty(extra) && extra.startsWith("{") && extra.endsWith("}")) {
					JSONObject obj = new JSONObject(extra);
					name = obj.optString("name");
					groupId = obj.getString("groupId");
				}
				// The sender's user info supplies the name when extra has none.
				if(StringUtil.isEmpty(name)){
					if(messageContent.getUserInfo()!=null){
						name = message.getContent().getUserInfo().getName();
					}
				}
				// Without a groupId from extra, nothing is shown and the message is not passed to
				// receiveMsg either.
				if(!StringUtil.isEmpty(groupId)) {
					mIntent.putExtra("groupId", groupId);
					mIntent.putExtra("objectName", message.getObjectName());
					mIntent.putExtra("data", "");// 消息内容

					mIntent.setData(uri);
					mIntent.setAction(Intent.ACTION_VIEW);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					// FLAG_UPDATE_CURRENT with the fresh request code attaches this message's
					// extras to its own PendingIntent.
					PendingIntent contentIntent = PendingIntent.getActivity(RongContext.getInstance(), ++requestCode,
							mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					Notification mNotification = new Notification.Builder(RongContext.getInstance())
							.setSmallIcon(R.drawable.ic_launcher).setTicker("优品财富").setContentTitle("优品财富")
							.setContentText(name + ": " + content).setContentIntent(contentIntent).setAutoCancel(true)
							.setDefaults(Notification.DEFAULT_ALL).build();
					// 发起通知
					notify = (NotificationManager) RongContext.getInstance()
							.getSystemService(RongContext.getInstance().NOTIFICATION_SERVICE);
					// The notification is posted only when name is non-empty, although requestCode
					// has already advanced.
					if(!StringUtil.isEmpty(name)) {
						notify.notify(requestCode, mNotification);
					}
				}
			} else {
				AdvUtils.receiveMsg(mContext, message);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// True is returned in every path, including after a caught exception.
		return true;
	}


}
