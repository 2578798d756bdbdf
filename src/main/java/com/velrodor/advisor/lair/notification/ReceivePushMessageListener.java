/*
 * Posts a system notification for each incoming Rong push message whose per-target push status,
 * looked up through AdvUtils, equals "0". One shared instance registers itself with RongIM as the
 * push listener when it is first created, so getInstance must be called with a context before any
 * push is handled. Tapping the notification opens StockMainActivity if the app process is alive,
 * otherwise the package's launch intent, with the push fields attached as extras.
 */
package com.velrodor.advisor.lair.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.velrodor.R;
import com.velrodor.activity.StockMainActivity;
import com.velrodor.advisor.base.util.AdvUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.notification.PushNotificationMessage;

/**
 * 
 * 融云推送接收消息
 *
 */
public class ReceivePushMessageListener implements RongIMClient.OnReceivePushMessageListener{
	
	private Context context;
	public static ReceivePushMessageListener instance;
	public static NotificationManager notify;
	/**
	 * Incremented before each notification and used as both the PendingIntent request code and the
	 * notification id, so each push gets its own entry and keeps its own extras instead of
	 * replacing the previous one.
	 */
	private  int requestCode = 0 ;
	
	
	private ReceivePushMessageListener(Context context){
		this.context = context;
		setReceiveListence();
	}
	
	/**
	 * Lazily creates the single instance; later calls ignore their context and return the first
	 * instance.
	 */
	public static ReceivePushMessageListener getInstance(Context context){
		
		  if(instance==null){
			  instance = new ReceivePushMessageListener(context);
		  }
		
		return instance;
	}
	
	
	//消息监听
	private void setReceiveListence() {
		RongIM.setOnReceivePushMessageListener(this);
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onReceivePushMessage(PushNotificationMessage msg) {
		
		try {
			
		// Any failure from here on, including a null status, is logged and swallowed.
		String name = AdvUtils.getPushStatus(context, msg.getTargetId());
		        
			
			
			if(name.equalsIgnoreCase("0")){
				Intent mIntent = null;
				if(AdvUtils.isAppAlive(context, "com.velrodor")){
					Log.e("", "onReceivePushMessage: 点击通知栏--进程存在");
					mIntent = new Intent(context,StockMainActivity.class);
				}else{
					Log.e("", "onReceivePushMessage: 点击通知栏--进程不存在");
					mIntent = context.getPackageManager().getLaunchIntentForPackage("com.velrodor");
				}
				
				String from = "";
			String	conversationType  = "";
			// Private messages read "sender:content", e.g. sender "userA" and content "hi" give
			// "userA:hi"; any other type shows only the content and is tagged "GROUP".
			if (msg.getConversationType() == Conversation.ConversationType.PRIVATE) {
				from = msg.getTargetUserName() + ":" + msg.getPushContent();
				conversationType = "PRIVATE";
			} else {
				from = msg.getPushContent();
				conversationType = "GROUP";
			}
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);// 避免启动多个相同的activity
			mIntent.putExtra("targetId", msg.getTargetId());
			mIntent.putExtra("objectName", msg.getObjectName());
			mIntent.putExtra("conversationType", conversationType);
			mIntent.putExtra("data", msg.getPushData());
			mIntent.setAction("android.intent.action.VIEW");
			Uri uri = Uri
					.parse("rong://" + RongContext.getInstance().getPackageName())
					.buildUpon()
					.appendPath(
							"conversationlist")
					.build();
			mIntent.setData(uri);
			Log.e("----", "onReceivePushMessage ---------"+msg.getConversationType());
			PendingIntent pi = PendingIntent.getActivity(
					RongContext.getInstance(), ++requestCode, mIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Defaults of -1 enable all default effects (sound, vibration, lights), and
			// auto-cancel clears the entry once it is tapped.
			Notification notification = new Notification.Builder(
					RongContext.getInstance()).setSmallIcon(R.drawable.ic_launcher)
					.setTicker("优品财富").setContentTitle("优品财富")
					.setContentText(from).setContentIntent(pi)
					.setAutoCancel(true).setDefaults(-1).build();
			notify = (NotificationManager) RongContext.getInstance()
					.getSystemService(
							RongContext.getInstance().NOTIFICATION_SERVICE);
			notify.notify(requestCode, notification);
			
			}
		} catch (Exception e) {
			Log.e("", "onReceivePushMessage: e- "+e.getMessage());
		}
		
		
		// True is returned on every path, whether or not a notification was posted.
		return true;
	}

}
