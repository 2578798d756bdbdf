/*
 * Runs the customer side of a two-party video witness call. onCreate reads the session settings
 * from the launching Intent and registers this activity as the SDK's event sink. It then lays out
 * the local and remote surfaces and starts timer tasks that post messages 0, 1 and 2 to a
 * main-thread Handler: 1 counts down while waiting for the seat, 0 binds each video stream to its
 * surface once it is live, and 2 refreshes upload and download rates. Control text from the seat
 * arrives in OnAnyChatTransBuffer, which matches it against system config values, may broadcast or
 * echo a reply, and ends the session through finishVideo. The paused, finished and opened flags
 * are shared by lifecycle callbacks, SDK events and the timer-driven checks.
 */
package com.jalvirex.account.support.v3.video.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.compatible.Parameter;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.network.ResponseListener;
import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatDefine;
import com.bairuitech.anychat.AnyChatTextMsgEvent;
import com.bairuitech.anychat.AnyChatTransDataEvent;
import com.jalvirex.account.support.v3.account.activitys.OpenAcBaseActivity;
import com.jalvirex.account.support.v3.account.base.JalvirexVideoPlugin;
import com.jalvirex.account.support.v3.video.config.ConfigService;
import com.jalvirex.account.support.v3.video.requests.LogoutRequest;
import com.jalvirex.account.support.v3.video.requests.QueryOccupationNumberrRequest;
import com.jalvirex.account.support_v3.R;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class VideoActivityNew extends OpenAcBaseActivity implements AnyChatBaseEvent, AnyChatTextMsgEvent,
		View.OnClickListener, AnyChatTransDataEvent {

	/**
	 * SDK handle; initSDK only creates it when it is still null, so a value already assigned is
	 * reused and just re-registered for events.
	 */
	public AnyChatCoreSDK mVideoSDK;

	private SurfaceView myView;
	private SurfaceView otherView;

	/**
	 * Created in onCreate on the main thread, so every timer message is handled on the UI thread,
	 * where views and SDK surfaces can be touched.
	 */
	private Handler mHandler;
	private TimerTask mAlertTask;
	private TimerTask mTimerTask;
	private TimerTask netTask;

	private TextView mNoticeMsg;
	private TextView mMsgContent;
	private TextView mLeave;

	private ScrollView scrollView;
	private RelativeLayout scrollViewContent;
	private LinearLayout msgLayout;
	private TextView userup_str;
	private TextView userdown_str;

	private TextView tv_custId;
	private String securitiesName;

	private String isShowOccupationNumber; // 是否显示职业编号
	private String netWorkStatus; // 网络状态
	private String url;
	private String jsessionid;
	private String isHiddenServiceName; // 是否显示客服号
	private String isHiddenCleanTip; // 是否显示聊天对话框信息提示
	private String isHiddenUpDown; // 隐藏网络上下行
	private String isRejectToH5; // 收到透明消息时直接以广播形式通知并结束视频

	/**
	 * Set once a stream has been bound to its SurfaceView, and cleared by refreshAV,
	 * onPause-driven reconnects and link loss so that the next CheckVideoStatus pass binds again.
	 */
	private boolean isSelfVideoOpened = false;
	private boolean isOtherVideoOpened = false;

	private String custId;

	boolean isPaused = false;// 是否处于暂停状态
	boolean isFinish = false;// 判断当前activity是否已被finish

	/**
	 * Both timers use daemon threads. mTimer carries both the countdown task and the video-check
	 * task, so cancelling it stops both; netTimer only carries the rate refresh.
	 */
	private Timer mTimer = new Timer(true);
	private Timer netTimer = new Timer(true);
	/**
	 * Countdown start value; it is decremented before display, so the first tick shows 30 and the
	 * 31st tick reaches 0 and triggers the seat-busy state.
	 */
	private int mSeconds = 31;
	/**
	 * Numeric SDK id of the remote party, first taken from the Intent and later overwritten by
	 * room enter and leave events; mUserId below is a separate string id sent only with the logout
	 * request.
	 */
	private int mUserID;

	/**
	 * Becomes "1" only when the waiting countdown expires.
	 */
	private String mTextMsgFlag = "";

	PowerManager.WakeLock wakeLock = null;

	private String mUserId;

	private float userup;

	private float userdown;

	/**
	 * Ensures the network-error toast appears at most once for the lifetime of this activity,
	 * however many link-close events arrive.
	 */
	private boolean ifShow;

	/**
	 * Runs on every message-0 tick. It binds the remote stream once mUserID is known and its
	 * camera state is non-zero, and binds the local stream (id -1) once capture reports a non-zero
	 * width. Each side is bound only once until its opened flag is cleared again.
	 */
	private void CheckVideoStatus() {
		if (isPaused) {
			return;
		}
		if (!isOtherVideoOpened) {
			// 根据用户的ID,检测用户的视频是否已打开
			if (0 == mUserID || 0 == mVideoSDK.GetCameraState(mUserID)) {
				// 对方还未打开视频,我们不需要做其他处理
			} else {
				// 对方已打开视频,启动对方的视频显示
				SurfaceHolder holder = otherView.getHolder();
				// When this SDK option is not 5, the surface is given RGB_565 format and a fixed
				// size equal to the stream's reported dimensions; otherwise the remote view is
				// bound through mVideoHelper in initVideoLayout, onResume and the room-enter
				// handler.
				if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
					holder.setFormat(PixelFormat.RGB_565);
					holder.setFixedSize(mVideoSDK.GetUserVideoWidth(mUserID),
							mVideoSDK.GetUserVideoHeight(mUserID));
				}
				Surface surface = holder.getSurface();
				mVideoSDK.SetVideoPos(mUserID, surface, 0, 0, 0, 0);
				isOtherVideoOpened = true;
			}
		}
		if (!isSelfVideoOpened) {
			// 根据本地用户的视频状态，如果本地视频正处于采集状态，则需要判断视频的宽度是否已经发生变化了，有些设备需要延迟启动才能采集到视频
			if (2 == mVideoSDK.GetCameraState(-1)
					&& 0 != mVideoSDK.GetUserVideoWidth(-1)) {
				// 根据本地用户的ID,检测用户的视频是否已打开
				SurfaceHolder holder = myView.getHolder();
				if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
					holder.setFormat(PixelFormat.RGB_565);
					holder.setFixedSize(mVideoSDK.GetUserVideoWidth(-1),
							mVideoSDK.GetUserVideoHeight(-1));
				}
				Surface surface = holder.getSurface();
				mVideoSDK.SetVideoPos(-1, surface, 0, 0, 0, 0);
				isSelfVideoOpened = true;
			}
		}
		// While the flag is "1" the notice line is reset to the in-progress text on each check.
		if (mTextMsgFlag.equals("1")) {
			mNoticeMsg.setText("视频见证中，请不要随意挂断");
		}
	}

	/**
	 * Each call inflates a new row, so messages accumulate; the list is made visible on the first
	 * message and then scrolled to the newest row.
	 */
	private void addMessageView(String content) {
		msgLayout.setVisibility(LinearLayout.VISIBLE);
		View messageView = View.inflate(this, R.layout.fxc_kh_v3_video_msg_item, null);
		TextView mMsgContent = (TextView) messageView
				.findViewById(R.id.tv_message_content);
		mMsgContent.setText(content);
		msgLayout.addView(messageView);
		scrollToBottom(scrollView, scrollViewContent);
	}

	/**
	 * Exceptions from timer cancellation or SDK teardown are printed and swallowed, so finish() is
	 * always reached. Cancelling the timers first stops the periodic tasks from touching the SDK
	 * after it is released.
	 */
	private void finishVideo() {
		try {
			mTimer.cancel();
			netTimer.cancel();
			mVideoSDK.LeaveRoom(-1);
			mVideoSDK.Logout();
			mVideoSDK.Release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * The rates come from integer division before widening to float, so the fraction is dropped: a
	 * reading of 1500 becomes 1 and shows as "1.0KB/S".
	 */
	private void getNetStaus() {
		userup = mVideoSDK.QueryUserStateInt(-1, 9) / 1000;
		userdown = mVideoSDK.QueryUserStateInt(mUserID, 9) / 1000;
		try {
			userup_str.setText("上行：" + userup + "KB/S");
			userdown_str.setText("下行：" + userdown + "KB/S");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before initVideoLayout, which uses mVideoSDK. It registers this activity for base,
	 * text-message and transparent-data events.
	 */
	private void initSDK() {
		if (mVideoSDK == null) {
			mVideoSDK = AnyChatCoreSDK.getInstance(this);
		}
		mVideoSDK.SetBaseEvent(this);
		mVideoSDK.mSensorHelper.InitSensor(this);
		mVideoSDK.SetTextMessageEvent(this);
		mVideoSDK.SetTransDataEvent(this);
	}

	/**
	 * Sends device and network details to the room, binds the two surfaces, picks the front camera
	 * when more than one is available, starts the countdown task on mTimer and sizes the local
	 * preview. mAlertTask must already exist when this runs, because Timer.schedule rejects a null
	 * task.
	 */
	@SuppressWarnings("deprecation")
	private void initVideoLayout() {
		String mobileModel = android.os.Build.MODEL;
		String mobileBrand = android.os.Build.MANUFACTURER;
		// The message is "SYS:" plus a fixed code, then "brand model", then the network status,
		// separated by "|". It is sent only when the launching Intent supplied a network status.
		if (netWorkStatus != null) {
			String msg = "SYS:" + "10010" + "|" + mobileBrand + " "
					+ mobileModel + "|" + netWorkStatus;
			mVideoSDK.TransBuffer(-1, msg.getBytes(), msg.getBytes().length);
		}
		myView = (SurfaceView) findViewById(R.id.sv_local);
		otherView = (SurfaceView) findViewById(R.id.sv_remote);
		// The remote view is drawn on top of the local one with a transparent format, which is how
		// it overlays the full-screen local preview.
		otherView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		otherView.setZOrderOnTop(true);
		if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
			// 必须通过addCallback(AnyChatCoreSDK.mCameraHelper)才能使视频数据回调到AnyChatCoreSDK.mCameraHelper对象中
			myView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
		}
		if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
			int index = mVideoSDK.mVideoHelper.bindVideo(otherView.getHolder());
			mVideoSDK.mVideoHelper.SetVideoUser(index, mUserID);
		}

		otherView.getHolder().setKeepScreenOn(true);
		myView.setOnClickListener(this);
		if (ConfigService.LoadConfig(this).videoOverlay != 0) {
			myView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
			if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
				// 默认打开前置
				AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(AnyChatCoreSDK.mCameraHelper.CAMERA_FACING_FRONT);
			}
		} else {
			// Only when several capture devices are listed is the first name containing "Front"
			// selected; with one device or no match, the default capture is kept.
			String[] pArray = mVideoSDK.EnumVideoCapture();
			if (pArray != null && pArray.length > 1) {
				for (int i = 0; i < pArray.length; i++) {
					String pCapture = pArray[i];
					if (pCapture.indexOf("Front") >= 0) {
						mVideoSDK.SelectVideoCapture(pCapture);
						break;
					}
				}
			}
		}
		// 定时器初始化
		mTimer.schedule(mAlertTask, 1000, 1000);
		adjustLocalVideo();
	}

	/**
	 * Tells the room the user is leaving, starts the logout request, then schedules finishVideo on
	 * the shared handler.
	 */
	private void leaveVideo() {
		String leaveMsg = ConfigManager.getInstance().getSystemConfigValue(
				"USER_LEAVE_ROOM");
		mVideoSDK.TransBuffer(-1, leaveMsg.getBytes(), leaveMsg.getBytes().length);
		Parameter parameter = new Parameter();
		// String.valueOf turns a missing mUserId into the text "null" rather than failing.
		parameter.addParameter("user_id", String.valueOf(mUserId));
		parameter.addParameter("url", url);
		parameter.addParameter("jsessionid", jsessionid);
		if (getIntent().hasExtra("ext_type")) {
			String ext_type = getIntent().getStringExtra("ext_type");
			parameter.addParameter("ext_type", ext_type);
		}
		startTask(new LogoutRequest(this, parameter));
		// 延迟500毫秒后再释放视频资源
		JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finishVideo();
				
			}
		}, 500);
		// The activity finishes at once, while timers and the SDK session are only torn down when
		// the delayed finishVideo runs.
		this.finish();
	}

	/**
	 * Looks up the seat's occupation number for custId. A success response carries it in the
	 * "email" field of the first "results" entry. Non-zero error_no, transport errors and empty
	 * values are ignored.
	 */
	private void queryOccupationNumber() {

		Parameter parameter = new Parameter();
		parameter.addParameter("jsessionid", jsessionid);
		parameter.addParameter("uid2", custId);
		parameter.addParameter("url", url);
		QueryOccupationNumberrRequest request = new QueryOccupationNumberrRequest(
				parameter, new ResponseListener<JSONObject>() {

					@Override
					public void onResponse(JSONObject object) {
						int error_no = object.optInt("error_no");
						if (error_no == 0) {
							try {
								JSONArray results = object
										.getJSONArray("results");
								JSONObject jsonObject = results.getJSONObject(0);
								final String occupationNumber = jsonObject
										.getString("email");
								if (!TextUtils.isEmpty(occupationNumber)) {
									// The listener may not be called on the UI thread, so adding
									// the message row is posted with runOnUiThread.
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											addMessageView("职业编号："
													+ occupationNumber);

										}
									});

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onErrorResponse(Exception error) {
					}

				});
		startTask(request);

	}

	/**
	 * Turns camera and audio on for both the remote user and the local user (-1), then clears both
	 * opened flags so the next message-0 tick rebinds the surfaces.
	 */
	private void refreshAV() {

		mVideoSDK.UserCameraControl(mUserID, 1);
		mVideoSDK.UserSpeakControl(mUserID, 1);
		mVideoSDK.UserCameraControl(-1, 1);
		mVideoSDK.UserSpeakControl(-1, 1);
		isOtherVideoOpened = false;
		isSelfVideoOpened = false;
	}

	/**
	 * Static and posted to the shared handler, so the height read happens on a later turn of that
	 * handler's looper rather than during the addView call.
	 */
	public static void scrollToBottom(final ScrollView scroll,
			final View inner) {

		JalvirexInitializer.getInstance().getHandler().post(new Runnable() {

			@Override
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				// The scroll target is the content height minus the viewport height, clamped at 0:
				// content 900 and viewport 600 scroll to 300, while content 400 scrolls to 0.
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				scroll.smoothScrollTo(0, offset);
			}
		});
	}

	/**
	 * 发送广播
	 */
	private void sendTextBroadcast(String param, String content) {
		// The broadcast is limited to this app's package and carries the result code as "data",
		// the text as "message", and the moduleName passed in by the launching Intent.
		Intent intent = new Intent("com.jalvirex.mobile.video");
		intent.setPackage(getPackageName());
		intent.putExtra("data", param);
		intent.putExtra("message", content);
		intent.putExtra("moduleName", getIntent().getStringExtra("moduleName"));
		sendBroadcast(intent);
	}

	/**
	 * Does nothing once a session-ending message has set isFinish. Confirming calls leaveVideo;
	 * cancelling only closes the dialog.
	 */
	private void showLeaveVideoAlert() {
		if (!isFinish) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("提示");
			dialog.setMessage("确定要挂断视频见证吗！");
			dialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							leaveVideo();
						}
					});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int which) {
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	}

	@Override
	public void OnAnyChatConnectMessage(boolean bSuccess) {

	}

	@Override
	public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {

	}

	@Override
	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
		// Link loss turns off camera and audio for each side whose video was bound, so the opened
		// flags are false when refreshAV later re-enables the streams.
		if (!ifShow) {
			Toast.makeText(this, "网络连接异常", Toast.LENGTH_LONG).show();
			ifShow = true;
		}
		
		if (isOtherVideoOpened) {
			mVideoSDK.UserCameraControl(mUserID, 0);
			mVideoSDK.UserSpeakControl(mUserID, 0);
			isOtherVideoOpened = false;
		}
		if (isSelfVideoOpened) {
			mVideoSDK.UserCameraControl(-1, 0);
			mVideoSDK.UserSpeakControl(-1, 0);
			isSelfVideoOpened = false;
		}
	}

	@Override
	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {

	}

	/**
	 * Any change in the online user list re-enables both streams and forces surfaces to be
	 * rebound.
	 */
	@Override
	public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
		refreshAV();
	}

	@Override
	public void OnAnyChatTextMessage(int dwFromUserid, int dwToUserid,
			boolean bSecret, String message) {
		// Only texts that start with the configured TEXT_MSG prefix are shown. replace removes
		// every occurrence of that prefix, including any inside the message body.
		if (message.startsWith(ConfigManager.getInstance().getSystemConfigValue(
				"TEXT_MSG"))) {
			addMessageView(message.replace(ConfigManager.getInstance()
					.getSystemConfigValue("TEXT_MSG"), ""));
		}
	}

	@Override
	public void OnAnyChatSDKFilterData(byte[] buf, int len) {

	}

	/**
	 * Handles seat control messages, checked in order: a registered plugin callback takes
	 * priority, then isRejectToH5 "1" broadcasts the raw text, then the text is compared with each
	 * configured code. Every branch except SEAT_REFRESH_IE ends the session. The whole buf array
	 * is decoded; len is not consulted.
	 */
	@Override
	public void OnAnyChatTransBuffer(int dwUserid, byte[] buf, int len) {
		String message = null;
		// For one specific securitiesName the bytes are decoded as GBK; otherwise the platform
		// default charset is used.
		if (!TextUtils.isEmpty(securitiesName)
				&& securitiesName.equals("lianxun")) {
			try {
				message = new String(buf, "gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();

			}
		} else {
			message = new String(buf);
		}
		Log.e("asos", "收到聊天消息：" + message);
		// With a callback set, the raw message is handed to it and no broadcast is sent or code
		// echoed back.
		if (JalvirexVideoPlugin.getInstance().getVideoCallback() != null) {

			Log.e("asos", "收到透明消息：触发回调");
			JalvirexVideoPlugin.getInstance().getVideoCallback()
					.onVideoFinish(message);
			this.isFinish = true;
			finishVideo();
		} else if ("1".equals(isRejectToH5)) {
			// 直接以广播形式通知并结束视频
			sendTextBroadcast(message, message);
			this.isFinish = true;
			finishVideo();
		} else {
			if (message
					.equals(ConfigManager.getInstance().getSystemConfigValue(
							"CHECK_SUCCESS"))) { // 验证成功
				Toast.makeText(this, "见证成功", Toast.LENGTH_LONG).show();
				sendTextBroadcast(ConfigManager.getInstance()
						.getSystemConfigValue("CHECK_SUCCESS"), message);
				isFinish = true;
				finishVideo();
			} else if (message.equals(ConfigManager.getInstance()
					.getSystemConfigValue("CHECK_FAILED"))) { // 验证失败
				Toast.makeText(this, "见证失败", Toast.LENGTH_LONG).show();
				sendTextBroadcast(ConfigManager.getInstance()
						.getSystemConfigValue("CHECK_FAILED"), null);
				// The failure code is sent back to the room before teardown; CHECK_REJECT,
				// NETWORK_PROBLEM, CAMERA_REASON and VIDEO_PROBLEM do the same with their own
				// codes.
				mVideoSDK.TransBuffer(
						-1,
						ConfigManager.getInstance().getSystemConfigValue(
								"CHECK_FAILED").getBytes(),
						ConfigManager.getInstance().getSystemConfigValue(
								"CHECK_FAILED").getBytes().length);
				isFinish = true;
				finishVideo();
			} else if (message.equals(ConfigManager.getInstance()
					.getSystemConfigValue("SEAT_LEAVE_ROOM"))) { // 座席离开房间
				Toast.makeText(this, "坐席已离开房间，请重新申请见证", Toast.LENGTH_LONG)
						.show();
				isFinish = true;
				finishVideo();
			} else if (message.equals(ConfigManager
					.getInstance().getSystemConfigValue("SEAT_REFRESH_IE"))) { // 座席正在刷新界面
				Toast.makeText(this, "坐席正在刷新界面，请稍后...", Toast.LENGTH_LONG)
						.show();
			} else if (message.equals(ConfigManager.getInstance()
					.getSystemConfigValue("SEAT_FORCE_QUIT"))) { // 座席强制退出房间
				Toast.makeText(this, "坐席退出房间", Toast.LENGTH_LONG).show();
				// Confirms the forced quit to the seat, then tears down the timers and SDK session.
				mVideoSDK.SendTextMessage(
						-1,
						0,
						ConfigManager.getInstance().getSystemConfigValue(
								"USER_CONFIRM_QUIT"));
				isFinish = true;
				finishVideo();
			} else if (message.equals(ConfigManager.getInstance()
					.getSystemConfigValue("CHECK_REJECT"))) { // 资料拒绝
				Toast.makeText(this, "资料异常或不完整,请重新填写资料",
						Toast.LENGTH_LONG).show();
				sendTextBroadcast(ConfigManager.getInstance()
						.getSystemConfigValue("CHECK_REJECT"), message);
				mVideoSDK.TransBuffer(
						-1,
						ConfigManager.getInstance().getSystemConfigValue(
								"CHECK_REJECT").getBytes(),
						ConfigManager.getInstance().getSystemConfigValue(
								"CHECK_REJECT").getBytes().length);
				isFinish = true;
				finishVideo();
			} else if (message.equals(ConfigManager.getInstance()
					.getSystemConfigValue("NETWORK_PROBLEM"))) { // 网络问题
				Toast.makeText(this, "网络异常，请您选择较好的网络进行视频见证",
						Toast.LENGTH_LONG).show();
				mVideoSDK.TransBuffer(
						-1,
						ConfigManager.getInstance().getSystemConfigValue(
								"NETWORK_PROBLEM").getBytes(),
						ConfigManager.getInstance().getSystemConfigValue(
								"NETWORK_PROBLEM").getBytes().length);
				isFinish = true;
				finishVideo();
			} else if (message.equals(ConfigManager.getInstance()
					.getSystemConfigValue("CAMERA_REASON"))) { // 设备问题
				Toast.makeText(this,
						"由于缺少摄像头或麦克风等设备,无法进行视频见证,请更换或者安装设备后再进行开户申请",
						Toast.LENGTH_LONG).show();
				mVideoSDK.TransBuffer(
						-1,
						ConfigManager.getInstance().getSystemConfigValue(
								"CAMERA_REASON").getBytes(),
						ConfigManager.getInstance().getSystemConfigValue(
								"CAMERA_REASON").getBytes().length);
				isFinish = true;
				finishVideo();
			} else if (message.equals(ConfigManager.getInstance()
					.getSystemConfigValue("VIDEO_PROBLEM"))) { // 视频录制异常问题
				Toast.makeText(this, "视频录制异常,坐席视频录制出现异常,请稍后再试",
						Toast.LENGTH_LONG).show();
				mVideoSDK.TransBuffer(
						-1,
						ConfigManager.getInstance().getSystemConfigValue(
								"VIDEO_PROBLEM").getBytes(),
						ConfigManager.getInstance().getSystemConfigValue(
								"VIDEO_PROBLEM").getBytes().length);
				isFinish = true;
				finishVideo();
			} else {
				sendTextBroadcast(ConfigManager.getInstance()
						.getSystemConfigValue("CHECK_FAILED"), message);
				// Any unmatched text is broadcast as CHECK_FAILED. If it has at least three
				// colon-separated parts, the first two are echoed back: "a:b:c" sends "a:b", while
				// "a:b" sends nothing.
				String[] error_infos = message.split(":");
				if (error_infos != null && error_infos.length > 2) {// 发生验证不通过的错误
					String error_infos1 = error_infos[0] + ":"
							+ error_infos[1];
					mVideoSDK.TransBuffer(-1, error_infos1.getBytes(),
							error_infos1.getBytes().length);
				}
				isFinish = true;
				finishVideo();
			}
		}

	}

	@Override
	public void OnAnyChatTransBufferEx(int dwUserid, byte[] buf, int len,
			int wParam, int lParam, int taskId) {

	}

	@Override
	public void OnAnyChatTransFile(int dwUserid, String fileName, String tempFilePath,
			int fileLength, int wParam, int lParam, int taskId) {

	}

	/**
	 * mUserID always takes the id from the event. A leave ends the session; an enter turns on that
	 * user's camera and audio and binds the remote view before refreshAV resets the opened flags.
	 */
	@Override
	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
		this.mUserID = dwUserId;
		if (!bEnter) {
			mVideoSDK.UserCameraControl(dwUserId, 0);
			mVideoSDK.UserSpeakControl(dwUserId, 0);
			isOtherVideoOpened = false;
			Toast.makeText(this, "座席端网络连接异常", Toast.LENGTH_LONG).show();
			finishVideo();
		} else {
			this.mUserID = dwUserId;
			mVideoSDK.UserCameraControl(dwUserId, 1);
			mVideoSDK.UserSpeakControl(dwUserId, 1);
			if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
				int index = mVideoSDK.mVideoHelper
						.bindVideo(otherView.getHolder());
				mVideoSDK.mVideoHelper.SetVideoUser(index, mUserID);
			}
			refreshAV();
		}
	}

	/**
	 * 视见左右屏调整
	 */
	public void adjustLocalVideo() {
		// Scales the local preview to the screen height while keeping the SDK's capture aspect
		// ratio, then centres it horizontally. With control size 640x480 and a 1080x1920 screen,
		// the width is 1920*480/640 = 1440, which exceeds 1080, so the left margin is
		// -(1440-1080)/2 = -180.
		int mVideoWidth = AnyChatCoreSDK.GetSDKOptionInt(AnyChatDefine.BRAC_SO_LOCALVIDEO_WIDTHCTRL);
		int mVideoHeight = AnyChatCoreSDK.GetSDKOptionInt(AnyChatDefine.BRAC_SO_LOCALVIDEO_HEIGHTCTRL);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// 进行ctrlheight进行(ctrlwidth/实际宽度)进行缩放，宽和高都跟随(AnyChat SDK采集到的宽和高)一样的缩放倍数
		float temp = (float) (mDisplayMetrics.heightPixels);
		float xxx = (temp * mVideoHeight / (float) mVideoWidth);
		ViewGroup myViewContainer = (ViewGroup) myView.getParent();
		// The cast requires the local view's container to sit inside a FrameLayout.
		FrameLayout.LayoutParams mVideoParams2 = (FrameLayout.LayoutParams) myViewContainer
				.getLayoutParams();
		mVideoParams2.width = (int) xxx;
		mVideoParams2.height = (int) temp;
		if(xxx>mDisplayMetrics.widthPixels){
			mVideoParams2.setMargins((int) -((xxx-mDisplayMetrics.widthPixels)/2.0f), 0,0,0);
		}
		myViewContainer.setLayoutParams(mVideoParams2);
		
		// The local area is stretched to the full screen so the wider preview container can
		// overflow it.
		RelativeLayout frame_local_area = (RelativeLayout)findViewById(R.id.frame_local_area);
		android.view.ViewGroup.LayoutParams frame_local_params = frame_local_area.getLayoutParams();
		frame_local_params.width = mDisplayMetrics.widthPixels;
		frame_local_params.height = mDisplayMetrics.heightPixels;
		frame_local_area.setLayoutParams(frame_local_params);
	}

	@Override
	protected void findViews() {

	}

	/**
	 * Uses the same "url" extra that onCreate stores for the request parameters.
	 */
	@Override
	protected String getCookieUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {

	}

	/**
	 * myView also uses this listener, but only the leave button's id triggers an action.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_leave) {
			showLeaveVideoAlert();
		}
	}

	@SuppressLint({ "HandlerLeak", "InvalidWakeLockTag" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fxc_kh_v3_new_video_chat);
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE,
				"VideoActivity");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Every session setting comes from Intent extras; absent string extras stay null, and the
		// checks below use "literal".equals(...) so nulls do not throw.
		mUserID = getIntent().getIntExtra("user_id", 0);
		mUserId = getIntent().getStringExtra("mUserId");
		custId = getIntent().getStringExtra("custId");
		securitiesName = getIntent().getStringExtra("securitiesName");
		isShowOccupationNumber = getIntent().getStringExtra(
				"isShowOccupationNumber");
		netWorkStatus = getIntent().getStringExtra("netWorkStatus");
		url = getIntent().getStringExtra("url");
		jsessionid = getIntent().getStringExtra("jsessionid");
		isHiddenServiceName = getIntent().getStringExtra("isHiddenServiceName");
		isHiddenCleanTip = getIntent().getStringExtra("isHiddenCleanTip");
		isHiddenUpDown = getIntent().getStringExtra("isHiddenUpDown");
		isRejectToH5 = getIntent().getStringExtra("isRejectToH5");

		userup_str = (TextView) findViewById(R.id.userup_text);
		userdown_str = (TextView) findViewById(R.id.userdown_text);
		msgLayout = (LinearLayout) findViewById(R.id.msg_layout);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollViewContent = (RelativeLayout) findViewById(R.id.scrollViewContent);
		mNoticeMsg = (TextView) findViewById(R.id.tv_text_msg);
		mLeave = (TextView) findViewById(R.id.btn_leave);
		tv_custId = (TextView) findViewById(R.id.tv_custId);
		tv_custId.setText("客服号：" + custId);
		mLeave.setOnClickListener(this);
		// A value of "0" hides the service label and the rate labels; INVISIBLE keeps their layout
		// space.
		if ("0".equals(isHiddenServiceName)) {
			tv_custId.setVisibility(View.INVISIBLE);
		} else {
			tv_custId.setVisibility(View.VISIBLE);
		}
		if ("0".equals(isHiddenUpDown)) {
			userup_str.setVisibility(View.INVISIBLE);
			userdown_str.setVisibility(View.INVISIBLE);
		}
		mHandler = new Handler() {
			@SuppressLint({ "HandlerLeak" })
			@Override
			public void handleMessage(Message msg) {
				// Message 1 is the waiting countdown from mAlertTask, 0 is the video binding check
				// from mTimerTask, and 2 is the rate refresh from netTask.
				switch (msg.what) {
				case 1:
					mSeconds--;
					mNoticeMsg.setText("等待坐席进入房间(" + mSeconds + "秒)");
					int[] onlineUserArray = mVideoSDK.GetOnlineUser();
					if (onlineUserArray != null) {
						Log.e("````````````````", onlineUserArray.length + "");
						// Exactly one other online user means the seat has joined. Only the
						// countdown task is cancelled; the video check keeps running.
						if (onlineUserArray.length == 1) {
							mAlertTask.cancel();
							mNoticeMsg.setText("视频见证中，请不要随意挂断");
							return;
						}
					}

					// On expiry the busy notice replaces the countdown and mTimer is cancelled,
					// which also stops the message-0 video check scheduled on it.
					if (mSeconds < 1) {
						mTextMsgFlag = "1";
						mNoticeMsg.setText("坐席繁忙请点击断开连接，等待系统重新分配客服人员");
						mTimer.cancel();
					}
					break;
				case 0:
					CheckVideoStatus();
					break;
				case 2:
					getNetStaus();
					break;
				}
				super.handleMessage(msg);
			}
		};
		// Must be created before initVideoLayout, which schedules it.
		mAlertTask = new TimerTask() {
			@Override
			public void run() {
				if (mHandler == null)
					return;
				mHandler.sendEmptyMessage(1);
			}
		};
		initSDK();
		initVideoLayout();
		// 是否获取职业编号
		if (!TextUtils.isEmpty(isShowOccupationNumber)
				&& isShowOccupationNumber.equals("true")) {
			queryOccupationNumber();
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (mHandler == null)
					return;
				mHandler.sendEmptyMessage(0);
			}
		};
		// The video check starts one second after creation and repeats every second on the same
		// timer as the countdown.
		mTimer.schedule(mTimerTask, 1000, 1000);
		netTask = new TimerTask() {
			@Override
			public void run() {
				if (mHandler == null)
					return;
				mHandler.sendEmptyMessage(2);
			}
		};
		// Rates refresh immediately and then every 800 ms, independently of mTimer.
		netTimer.schedule(netTask, 0, 800);

	}

	/**
	 * Only netTimer is cancelled here. Clearing the plugin callback stops later transparent
	 * messages from being handed to it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		netTimer.cancel();
		JalvirexVideoPlugin.getInstance().setVideoCallback(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows the confirmation dialog, and the event is still passed to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showLeaveVideoAlert();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Unless the session has already ended, camera and audio are switched off for both parties
	 * while paused. isPaused also makes CheckVideoStatus return early.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		if (!isFinish) {
			mVideoSDK.UserCameraControl(mUserID, 0);
			mVideoSDK.UserSpeakControl(mUserID, 0);
			mVideoSDK.UserCameraControl(-1, 0);
			mVideoSDK.UserSpeakControl(-1, 0);
		}
		if (wakeLock != null) {
			wakeLock.release();
		}
	}

	/**
	 * Rebinds the remote view when needed, re-enables both streams through refreshAV, clears
	 * isPaused so binding checks resume, and re-acquires the wake lock released in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
			int index = mVideoSDK.mVideoHelper.bindVideo(otherView.getHolder());
			mVideoSDK.mVideoHelper.SetVideoUser(index, mUserID);
		}
		refreshAV();
		isPaused = false;
		wakeLock.acquire();
	}

	@Override
	protected void setListeners() {

	}

}
