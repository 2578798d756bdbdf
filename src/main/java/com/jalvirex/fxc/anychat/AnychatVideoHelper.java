/*
 * Drives a single AnyChat video-room session. initSDK creates and configures the shared SDK once,
 * and startEnterRoom connects. The base-event callbacks then chain connect, login and room entry,
 * each step started by the success of the one before. When the room holds no other user yet, a
 * one-second countdown on the app handler waits for a seat, and stops once one arrives. Outcomes,
 * text messages and transparent-channel data go to one EnterRoomEventListener. releaseVideo
 * unregisters the callbacks and drops the SDK, so the next initSDK starts afresh.
 */
package com.jalvirex.fxc.anychat;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.thinkive.framework.JalvirexInitializer;
import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatTextMsgEvent;
import com.bairuitech.anychat.AnyChatTransDataEvent;
import com.jalvirex.fxc.anychat.constants.AnyChatConfigService;
import com.jalvirex.fxc.anychat.constants.AnyChatConstantSetting;
import com.jalvirex.fxc.anychat.constants.VideoWitnessOption;
import com.jalvirex.fxc.open.base.tools.MyLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Anychat见证团队，视频监听工具类
 * 
 */
public class AnychatVideoHelper implements AnyChatTextMsgEvent,
		AnyChatTransDataEvent {

	private static final String TAG = "AnychatVideoHelper";

	/** 设置等待坐席20s */
	private static final int WAIT_SEAT_TIMEOUT = 20 * 1000;
	/** 消息等待坐席超时 */
	private static final int MSG_WAIT_SEAT_TIMEOUT = 0x0001;
	/**
	 * Created eagerly, so every caller of getInstance shares the state below.
	 */
	private static AnychatVideoHelper sInstance = new AnychatVideoHelper();
	/**
	 * Static, and null until initSDK; releaseVideo resets it to null.
	 */
	private static AnyChatCoreSDK mVideoSDK = null;
	/**
	 * Set to the first online user's id when room entry succeeds.
	 */
	private int mSeatId = 0;
	/**
	 * Seconds spent waiting for a seat; startEnterRoom resets it.
	 */
	private int countDown;
	private VideoWitnessOption mOption;
	private EnterRoomEventListener enterRoomEventListener;
	/**
	 * Set once a seat is found, which stops the countdown.
	 */
	private boolean connected;
	/**
	 * Holds the latest posted tick so that startEnterRoom and releaseVideo can cancel it.
	 */
	private Runnable mCountDownRunnable;

	public static AnychatVideoHelper getInstance() {
		return sInstance;
	}

	/**
	 * Only the first call after construction or release configures the SDK and stores videoOption;
	 * later calls return the existing SDK and ignore their option. Callbacks are registered before
	 * InitSDK, while the app-id option and SDKOptionConfig are applied after it.
	 */
	public AnyChatCoreSDK initSDK(Context context,
			VideoWitnessOption videoOption) {
		if (mVideoSDK == null) {
			mOption = videoOption;
			Context applicationContext = context.getApplicationContext();
			// SDK native层初始化
			mVideoSDK = AnyChatCoreSDK.getInstance(applicationContext);
			mVideoSDK.SetBaseEvent(baseEvent);
			mVideoSDK.SetTextMessageEvent(this);
			mVideoSDK.SetTransDataEvent(this);
			mVideoSDK.mSensorHelper.InitSensor(applicationContext);

			if (AnyChatConfigService.initConfig().useARMv6Lib != 0) {
				AnyChatCoreSDK.SetSDKOptionInt(17,
						1);
			}
			mVideoSDK.InitSDK(android.os.Build.VERSION.SDK_INT, 0);

			// The app-id option is set only when the option carries a nonempty id.
			if (!TextUtils.isEmpty(mOption.getAppId())) {
				AnyChatCoreSDK.SetSDKOptionString(
						300, mOption.getAppId());
			}
			// 设置音视频参数
			AnyChatConstantSetting.SDKOptionConfig();
		}
		return mVideoSDK;
	}

	/**
	 * Only one listener is held: a new call replaces the old one, and with null all events are
	 * dropped.
	 */
	public void setEnterRoomEventListener(
			EnterRoomEventListener enterRoomEventListener) {
		this.enterRoomEventListener = enterRoomEventListener;
	}

	/**
	 * Needs initSDK first, since it reads mOption and mVideoSDK. Cancels any pending countdown
	 * tick and clears connected and countDown, so a retry waits the full 20 seconds again. The
	 * result arrives later through OnAnyChatConnectMessage.
	 */
	public void startEnterRoom() {
		Log.i(TAG, "startEnterRoom >> ip = " + mOption.getVideoIp() + " ,port = " + mOption.getVideoPort());
		JalvirexInitializer.getInstance().getHandler().removeCallbacks(mCountDownRunnable);
		connected = false;
		countDown = 0;
		mVideoSDK.Connect(mOption.getVideoIp(), mOption.getVideoPort());
	}

	/**
	 * With destroy false, only this helper's callbacks and reference are dropped and the SDK keeps
	 * its room and login. With true, it also leaves every room, logs out and releases the SDK.
	 * Either way mVideoSDK becomes null, so a later initSDK rebuilds it.
	 */
	public void releaseVideo(boolean destroy) {
		if (mVideoSDK != null) {
			Log.i(TAG, "release, leave = " + destroy);
			JalvirexInitializer.getInstance().getHandler().removeCallbacks(mCountDownRunnable);
			try {
				mVideoSDK.removeEvent(this);
			} catch (NoSuchMethodError e) {
				// NoSuchMethodError means the linked SDK has no removeEvent, so clearing the base
				// event is the fallback.
				mVideoSDK.SetBaseEvent(null);
			}
			if (destroy) { // 离开并关闭房间
				mVideoSDK.LeaveRoom(-1);
				mVideoSDK.Logout();
				mVideoSDK.Release();
			}
			mVideoSDK = null;
		}
	}

	/**
	 * 视屏事件监听
	 */
	private AnyChatBaseEvent baseEvent = new AnyChatBaseEvent() {

		@Override
		public void OnAnyChatConnectMessage(boolean bSuccess) {
			// A successful connection starts login with the option's credentials; a failure goes
			// to the listener.
			if (bSuccess) {
				Log.i(TAG, "On AnyChat Connect Success");
				Log.i(TAG, "startLogin >> loginName = " + mOption.getLoginName() + ", loginId");
				mVideoSDK.Login(mOption.getLoginName(), mOption.getLoginPwd());
			} else {
				Log.i(TAG, "On AnyChat Connect Failed");
				_onConnectFailed();
			}
		}

		@Override
		public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
			if (dwErrorCode == 0) {
				Log.i(TAG, "On AnyChat Login Success");
				Log.i(TAG, "startEnterRoomEx >> roomName = " + mOption.getRoomName() + ", roomId = " + mOption.getRoomId());
				// A nonempty room name selects EnterRoomEx; otherwise the numeric room id is used.
				if (!TextUtils.isEmpty(mOption.getRoomName())) {
					mVideoSDK.EnterRoomEx(mOption.getRoomName(), mOption.getRoomPwd());
				} else {
					mVideoSDK.EnterRoom(mOption.getRoomId(), mOption.getRoomPwd());
				}
			} else {
				Log.i(TAG, "On AnyChat Login Failed");
				_onLoginFailed();
			}
		}

		// Stops once _onEnterRoomSuccess sets connected. With countDown at 0, the listener gets
		// 20, 19, ... 1 at one-second steps, and the timeout fires on the next tick, 20 s after
		// the first call.
		private void countDown() {
			if (connected) {
				return;
			}
			if (countDown >= WAIT_SEAT_TIMEOUT/1000) {
				_onWaitingSeatTimeout();
				return;
			}
			_onWaitingSeatEnterRoom(WAIT_SEAT_TIMEOUT/1000 - countDown);
			// Storing each new Runnable in mCountDownRunnable keeps the cancels in startEnterRoom
			// and releaseVideo aimed at the tick still pending.
			JalvirexInitializer.getInstance().getHandler()
					.postDelayed(mCountDownRunnable = new Runnable() {
						
						@Override
						public void run() {
							countDown++;
							countDown();
						}
					}, 1000L);
		}

		@Override
		public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
			Log.i(TAG, "OnAnyChatEnterRoomMessage --- dwRoomId == " + dwRoomId
					+ " dwErrorCode == " + dwErrorCode);
			if (dwErrorCode == 0) {
				int[] nOnLIneUsers = mVideoSDK.GetOnlineUser();
				Log.i(TAG, "nOnLIneUsers.length :" + nOnLIneUsers.length);
				// An empty online list means no seat is present yet, so the countdown starts;
				// otherwise the first listed user is taken as the seat.
				if (nOnLIneUsers.length == 0) {
					Log.i(TAG, "nOnLIneUsers.length == 0, 等待坐席进入房间");
					countDown();
				} else {
					Log.i(TAG, "On AnyChat EnterRoom Success, seatId="
							+ nOnLIneUsers[0]);
					_onEnterRoomSuccess(nOnLIneUsers[0]);
				}
			} else {
				Log.i(TAG, "On AnyChat EnterRoom Failed");
				_onEnterRoomFailed();
			}
		}

		@Override
		public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
			Log.i(TAG, "On AnyChat LinkClose");
			_onConnectClose(dwErrorCode);
		}

		// Left empty; a seat's arrival is detected in OnAnyChatUserAtRoomMessage instead.
		@Override
		public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
		}

		// On a leave, it reports true unless mSeatId is -1. On an enter, it reports success with
		// the first online user whenever the list is nonempty. That sets connected and ends any
		// running countdown, and each later enter event reports success again.
		@Override
		public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
			Log.i(TAG, "OnAnyChatUserAtRoomMessage --- dwUserId == " + dwUserId
					+ " bEnter == " + bEnter);
			if (!bEnter) { // 用户离开房间
				_onUserLeaveRoom(mSeatId != -1 ? true : false);
			} else {
				int[] dwOnLIneUsers = mVideoSDK.GetOnlineUser();
				if (dwOnLIneUsers.length > 0) {
					Log.i(TAG, "On AnyChat EnterRoom Success, seatId="
							+ dwOnLIneUsers[0]);
					_onEnterRoomSuccess(dwOnLIneUsers[0]);
				}
			}
		}
	};

	/**
	 * 连接成功，登录失败回调
	 *
	 */
	private void _onLoginFailed() {
		// Each _on* forwarder calls the listener only when one is set; with no listener the event
		// is dropped.
		if (enterRoomEventListener != null) {
			enterRoomEventListener.onLoginFailed();
		}
	}

	/**
	 * 连接失败回调
	 */
	private void _onConnectFailed() {
		if (enterRoomEventListener != null) {
			enterRoomEventListener.onConnectFailed();
		}
	}

	/**
	 * 连接关闭回调
	 *
	 */
	private void _onConnectClose(int dwErrorCode) {
		if (enterRoomEventListener != null) {
			enterRoomEventListener.onConnectClose(dwErrorCode);
		}
	}

	/**
	 * 成功连接到视频房间回调
	 */
	private void _onEnterRoomSuccess(int seatId) {
		// The seat is recorded and connected set before the listener is told, so a pending
		// countdown tick stops on its next run.
		mSeatId = seatId;
		connected = true;
		if (enterRoomEventListener != null) {
			enterRoomEventListener.onEnterRoomSuccess(seatId);
		}
	}

	/**
	 * 等待坐席超时回调
	 */
	private void _onWaitingSeatTimeout() {
		if (enterRoomEventListener != null) {
			enterRoomEventListener.onWaitingSeatTimeout();
		}
	}

    /**
     * 等待坐席进入房间，剩余倒计时回调
     * @param v 秒
     */
    private void _onWaitingSeatEnterRoom(int v) {
        if (enterRoomEventListener != null) {
            enterRoomEventListener.onWaitingSeatEnterRoom(v);
        }
    }

	/**
	 * 进入房间失败回调
	 */
	private void _onEnterRoomFailed() {
		if (enterRoomEventListener != null) {
			enterRoomEventListener.onEnterRoomFailed();
		}
	}

	/**
	 * 用户离开房间回调
	 */
	private void _onUserLeaveRoom(boolean seatLeave) {
		if (enterRoomEventListener != null) {
			enterRoomEventListener.onUserLeaveRoom(seatLeave);
		}
	}

	@Override
	public void OnAnyChatTextMessage(int dwFromUserid, int dwToUserid,
									 boolean bSecret, String message) {
		if (enterRoomEventListener != null) {
			enterRoomEventListener.onTextMessage(message);
		}
	}

	@Override
	public void OnAnyChatTransBuffer(int dwUserid, byte[] buf, int len) {
		// The whole array becomes a string in the platform default charset before URL decoding.
		String msg = new String(buf);
		try {
			// URL decoding turns '+' into a space and %XX escapes into bytes, so "a+b%20c" becomes
			// "a b c". If UTF-8 is unsupported or the text is malformed, the undecoded text is passed on.
			msg = URLDecoder.decode(msg, "utf-8");
			MyLogger.d("收到透明通道消息：" + msg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		if (enterRoomEventListener != null) {
			enterRoomEventListener.onTransMessage(msg);
		}
	}

	@Override
	public void OnAnyChatTransBufferEx(int dwUserid, byte[] buf,
									   int len, int wparam, int lparam, int taskid) {
		MyLogger.e("收到透明通道消息：OnAnyChatTransBufferEx");
		// wparam, lparam and taskid are dropped, and the buffer takes the same path as
		// OnAnyChatTransBuffer.
		OnAnyChatTransBuffer(dwUserid, buf, len);
	}

	/**
	 * File transfers and filtered SDK data are not handled.
	 */
	@Override
	public void OnAnyChatTransFile(int dwUserid, String FileName,
								   String TempFilePath, int dwFileLength,
								   int wParam, int lParam, int dwTaskId) {
	}

	@Override
	public void OnAnyChatSDKFilterData(byte[] buf, int len) {
	}

}
