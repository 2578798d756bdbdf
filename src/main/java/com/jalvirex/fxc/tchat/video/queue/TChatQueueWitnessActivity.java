/*
 * Runs the waiting stage of a video witness session: it initializes the TChatSdk singleton, reads
 * queue parameters from the launching intent and hands them, with the SDK, to a QueuePresenter
 * that drives the queue. The presenter reports back through the QueueContract.View methods in a
 * fixed chain: refreshQueueView shows the queue position until a room string arrives, then
 * connectServer, connectSuccess, loginSuccess and enterRoomSuccess follow in turn until
 * gotoWitness opens TChatVideoWitnessActivity. Hang-up, back press and failures that end the
 * session go through finishVideo, which tears down the SDK, cancels the presenter's request, posts
 * a result to the H5 side and finishes. The front camera preview and a screen-bright wake lock
 * follow the activity lifecycle, and all statistic events share one cached parameter map.
 */
package com.jalvirex.fxc.tchat.video.queue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.common.StatisticEvent;
import com.jalvirex.fxc.open.base.common.TKOpenPluginManager;
import com.jalvirex.fxc.open.base.common.TKStatisticEventHelper;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.widget.CommonAlertDialog;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.fxc.tchat.R;
import com.jalvirex.fxc.tchat.data.UserBean;
import com.jalvirex.fxc.tchat.video.base.VideoConstants;
import com.jalvirex.fxc.tchat.video.witness.TChatVideoWitnessActivity;
import com.jalvirex.tchat.TChatSdk;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排队页面
 */
public class TChatQueueWitnessActivity extends OpenAcBaseActivity implements QueueContract.View {
	//状态显示
	private TextView seatStateNotice;
	//挂断按钮
	private TextView holdDown;
	//本地摄像头预览
	private OpenPhotoView mSurfaceView;
	//排队参数
	private HashMap<String,String> queueParams;
	//附加的请求头key-value (json字符串转换)
	private String requestHeaders;
	/**
	 * Filled in initData from the JSON in the "requestHeaders" queue parameter, one entry per JSON
	 * key; stays null when that parameter is absent, and is forwarded to the witness activity.
	 */
	private HashMap<String,String> mRequestHeaders;
	//屏幕常亮锁
	private PowerManager.WakeLock wakeLock;
	/**
	 * Created in initData; onCreate calls start() on it, so it must already be set by then.
	 */
	private QueueContract.Presenter mPresenter;
	private TChatSdk mTChatSdk;
	public final static int DEFAULT_VALUE = 0;
	/**
	 * Format template whose %s receives mLastQueueLocation, never the raw reported position.
	 */
	private static String NOTICE_APPLY_POSITION = "您当前排在第%s位";
	//记录最小排队位置
	private int mLastQueueLocation = Integer.MAX_VALUE;
	/**
	 * Holds the last "staff_exist" value from a queue response; "false" makes hang-up statistics
	 * use the no-staff error code, anything else (including the initial empty string) uses the
	 * user-cancel code.
	 */
	private String staff_exist ="";

	/**
	 * Set only by the first enterRoomSuccess call; a non-null value makes later calls do nothing.
	 */
	private UserBean customUser;
	/**
	 * Becomes true once a room is assigned, after which refreshQueueView ignores further queue
	 * updates.
	 */
	boolean hasMatch;
	private TextView securitiesCustomName;
	/**
	 * Built lazily by createEventParams and reused for every statistic event.
	 */
	private HashMap<String, String> eventParams;

	/**
	 * Flipped to true in connectServer; selects the connect-stage rather than queue-stage hang-up
	 * event.
	 */
	private boolean isStartConnect = false;

	@Override
	protected int getLayoutId() {
		return R.layout.fxc_tchat_activity_apply_witness_video;
	}

	@Override
	protected void findViews() {
		mSurfaceView = (OpenPhotoView) findViewById(R.id.fxc_kh_apply_surface);
		holdDown = (TextView) findViewById(R.id.fxc_kh_two_way_hold_down);
		seatStateNotice = (TextView) findViewById(R.id.fxc_kh_two_way_video_notice);
		securitiesCustomName = (TextView) findViewById(R.id.fxc_kh_apply_cs_name);
	}

	@Override
	protected void initData() {
		super.initData();
		hasMatch = false;
		//初始化
		initSDK();
		applyVideoConfig();
		// 初始化数据
		queueParams = (HashMap<String, String>) getIntent().getSerializableExtra("intent_all_params");

		if (queueParams != null && queueParams.containsKey("requestHeaders")){
			// The key is removed, so the queueParams given to the presenter and forwarded later no
			// longer carry the raw header string.
			this.requestHeaders = queueParams.remove("requestHeaders");
			try {
				if (requestHeaders != null) {
					// For example {"a":"1","b":2} yields a->"1" and b->"2", since optString
					// converts non-string values; a parse error is only printed, leaving the map
					// null or partly filled.
					JSONObject jsonObject = new JSONObject(requestHeaders);
					Iterator iterator = jsonObject.keys();
					mRequestHeaders = new HashMap<String, String>();
					String key, value = "";
					while (iterator.hasNext()) {
						key = (String) iterator.next();
						value = jsonObject.optString(key);
						mRequestHeaders.put(key, value);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The same queueParams map is passed in both parameter positions, together with the SDK
		// instance created in initSDK.
		mPresenter = new QueuePresenter(this,  transformer,queueParams,queueParams,mTChatSdk);

	}

	/**
	 * 配置视频信息
	 */
	private void applyVideoConfig() {
		// If the external path lookup throws, the error is printed and this option is not set
		// here.
		try {
			//设置日志文件路径
			TChatSdk.getInstance().SetSDKOptionString(6, DirectoryLoader.getExtSDCardPath(TChatQueueWitnessActivity.this));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化sdk
	 */
	private void initSDK() {
		//获取TChatSdk的实例
		mTChatSdk = TChatSdk.getInstance();
		//初始化sdk
		mTChatSdk.InitSDK(getApplicationContext(), DEFAULT_VALUE);
		//激活调用记录
		mTChatSdk.ActiveCallLog(true);
		//指定服务器密码
		mTChatSdk.SetServerAuthPass("123456");

		//指定日志路径：优先使用外部缓存目录，不可用时使用内部缓存目录
		File file = getExternalCacheDir();
		// getExternalCacheDir returns null when external storage is unavailable, so the internal
		// cache directory is used instead.
		if (file == null){
			file = getCacheDir();
		}
		String path = file.getAbsolutePath();
		mTChatSdk.SetSDKOptionString(6, path);
		MyLogger.e("sdkVersion == "+mTChatSdk.GetSDKOptionInt(2));
	}

	@Override
	protected void initViews() {
		seatStateNotice.setText("正在请求视频见证...");
		mSurfaceView.setCamera_Orientation(OpenPhotoView.FRONT_CAMERA);
		//--------针对客户客户的--------
		if(!TextUtils.isEmpty(transformer.getCustomTitleName())){
			securitiesCustomName.setText(transformer.getCustomTitleName());
		}
	}

	@SuppressLint("InvalidWakeLockTag")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The wake lock is only created here; onStart acquires it and onStop releases it.
		super.onCreate(savedInstanceState);
		//get the power manager
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		//get wake lock in control of power,keep the screen on and bright
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
				PowerManager.ON_AFTER_RELEASE, "SingleWayVideoActivity");
		//执行排队
		if (transformer != null) {
			// Queueing starts only when transformer is present; the start event carries null error
			// fields.
			TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_START, this.createEventParams(null, null));
			mPresenter.start();
		}
	}

	@Override
	protected void setListeners() {
		//挂断按钮的点击事件
		holdDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "20000" becomes both "message" and "videoFlag" in the result sent to H5, and
				// isError false records it as a hang-up.
				finishVideo("20000", false, null);
				TKStatisticEventHelper.getInstance().onEvent(isStartConnect ?
								StatisticEvent.VIDEO_WITNESS_CONNECT_HOLD_DOWN : StatisticEvent.VIDEO_WITNESS_QUEUE_HOLD_DOWN,
						TChatQueueWitnessActivity.this.createEventParams("false".equals(staff_exist) ?
								com.jalvirex.fxc.tchat.video.base.VideoConstants.ERROR_CODE_NO_STAFF_ONLINE + "" :
								com.jalvirex.fxc.tchat.video.base.VideoConstants.ERROR_CODE_USER_CANCEL + "", "用户主动退出"));
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the release in onStop, so the screen stays bright only while the activity is
		// visible.
		wakeLock.acquire();
	}
	@Override
	protected void onResume() {
		MyLogger.e("camera activity onResume");
		if(mSurfaceView != null){
			// Opening the front camera is posted to the view with a delay instead of running
			// inline during onResume.
			mSurfaceView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mSurfaceView.open(OpenPhotoView.FRONT_CAMERA);
				}
			},88);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		//释放摄像头，关闭预览
		super.onStop();
		if (mSurfaceView != null){
			// The preview is already closed in onPause; onStop closes it again and also releases
			// the wake lock.
			mSurfaceView.close();
		}
		if (wakeLock != null) {
			wakeLock.release();
		}
	}

	@Override
	protected void onPause() {
		MyLogger.e("camera activity onPause");
		if(mSurfaceView != null){
			mSurfaceView.close();
		}
		// Closes any open alert dialog, such as the login notice, when the activity leaves the
		// foreground.
		CommonAlertDialog.dismissDialog();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(mSurfaceView != null){
			// Restarts the preview after the activity returns from the stopped state.
			mSurfaceView.startPreView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPresenter != null){
			// Stops the presenter's work when the activity is destroyed, whether by finishing or
			// otherwise.
			mPresenter.stop();
		}
		customUser = null;
		hasMatch = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key behaves exactly like the hang-up button and returns true so the default
			// back handling does not run.
			finishVideo("20000", false, null);
			TKStatisticEventHelper.getInstance().onEvent(this.isStartConnect ?
					StatisticEvent.VIDEO_WITNESS_CONNECT_HOLD_DOWN : StatisticEvent.VIDEO_WITNESS_QUEUE_HOLD_DOWN,
					this.createEventParams("false".equals(staff_exist) ?
							com.jalvirex.fxc.tchat.video.base.VideoConstants.ERROR_CODE_NO_STAFF_ONLINE + "" : com.jalvirex.fxc.tchat.video.base.VideoConstants.ERROR_CODE_USER_CANCEL + "",
							"用户主动退出"));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 连接到视频服务器
	 * @param ip
	 * @param port
	 */
	private void connectServer(String ip, int port) {
		//通过presenter连接到远程服务器
		MyLogger.e("连接视频服务器 ip = "+ip+" port = "+port);
		// The outcome arrives asynchronously through connectSuccess, which then triggers login.
		mPresenter.connect(ip,port);
		TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_SUCCEED, this.createEventParams(null, null));
		// Set after the connect call, so any hang-up from now on is recorded as a connect-stage
		// hang-up.
		isStartConnect = true;
	}


	/****************************************
	 *  ui
	 ****************************************/

	@Override
	public void onWaitingSeat() {
		seatStateNotice.setText("等待坐席进入视频,请稍后...");
	}

	@Override
	public void onWaitingTimeout() {
		Common.tips(this, "坐席忙碌中,请稍后再试");
		// errorNo is null, so the JSON posted to H5 is empty while the failure is recorded as an
		// error.
		finishVideo(null, true, "坐席忙碌中，请稍后再试");
		TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_ERROR, this.createEventParams(VideoConstants.ERROR_CODE_SERVICE_ENTERROOM_TIMEOUT +"", "等待坐席进入房间超时"));
	}

	@Override
	public synchronized void refreshQueueView(JSONObject queueInfo) {
		MyLogger.e(queueInfo.toString());
		// Guards against queue responses that arrive after a room was already assigned.
		if (hasMatch){
			return ;
		}
		try {
			// Expects a non-empty "results" array; a missing array or element throws
			// JSONException, which is printed and the update skipped.
			JSONArray jsonArray = queueInfo.getJSONArray("results");
			JSONObject resultJson = jsonArray.getJSONObject(0);
			staff_exist = resultJson.optString("staff_exist", "false");
			if(staff_exist.equals("true")) {
				String serverRoomNo;//ip:port:roomName
				int queue_location;//排队位置
				String queueLocation = resultJson.optString("queue_location");
				MyLogger.e("asos",queueLocation);
				// An empty position becomes -999, which is then shown as a busy state.
				if (!TextUtils.isEmpty(queueLocation)){
					queue_location = Integer.parseInt(queueLocation);
				}else {
					queue_location = -999;
				}

				// -1 means the agent is still confirming; the shown text changes but nothing else
				// happens.
				if (queue_location  ==-1){
					seatStateNotice.setText("正在等待坐席确认,请稍后...");
					return;
				}
				if (queue_location ==-999){
					seatStateNotice.setText("坐席繁忙,请稍后...");
					return;
				}
				// Position 0 means a room was assigned and server_roomNo holds ip:port:room.
				if (queue_location == 0) {
					serverRoomNo = resultJson.optString("server_roomNo","0");
					String[] roomInfoArry;
					if (serverRoomNo.contains("[") && serverRoomNo.contains("]")) {
						//ipv6地址，方括号内的冒号不参与分割
						String ipv6 = serverRoomNo.substring(serverRoomNo.indexOf("["),
								serverRoomNo.indexOf("]") + 1);
						String  ipinfo = serverRoomNo.substring(serverRoomNo.indexOf("]") + 1);
						roomInfoArry = ipinfo.split(":");
						roomInfoArry[0] = ipv6;
					} else {
						roomInfoArry = serverRoomNo.split(":");
					}
					// Fewer than three parts cannot yield ip, port and room, so the session ends
					// with a queue error.
					if (roomInfoArry.length < 3){
						toastErrorMsg(VideoConstants.ERROR_CODE_QUEUE_ERROR, "获取房间号异常,请重试!", true);
					}else{
						// Set before stopping the queue so any response still in flight is
						// ignored.
						hasMatch = true;
						seatStateNotice.setText("正在进入视频房间，请稍候~.~");
						// IP and port from transformer, when set, take precedence over those in
						// the room string; the room number always comes from the string.
						String videoServerIP   = transformer.getVideoServerIP()!= null ? transformer.getVideoServerIP() : roomInfoArry[0];
						int videoServerPort = Integer.valueOf(transformer.getVideoServerPort()!= null ?  transformer.getVideoServerPort() : roomInfoArry[1]);
						int roomName = Integer.valueOf(roomInfoArry[2]);
						//停止排队，连接到远程服务器
						mPresenter.stopQueue();
						transformer.setmRoomId(roomName);
						connectServer(videoServerIP, videoServerPort);
						MyLogger.e("ip : "+videoServerIP+"port : "+videoServerPort+"roomName : "+roomName);
					}
				}else{
					// Keeps the smallest position seen, so reports of 5, 3, 4 display 5, 3, 3.
					if(mLastQueueLocation > queue_location){
						mLastQueueLocation = queue_location;
					}
					seatStateNotice.setText(String.format(NOTICE_APPLY_POSITION, String.valueOf(mLastQueueLocation)));
				}
			}else {
				// Covers any staff_exist value other than "true", including the "false" default.
				seatStateNotice.setText("坐席可能不在线上，建议稍后尝试");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loginSuccess() {
		// Enters the room id stored by refreshQueueView, with an empty second argument.
		MyLogger.e("asos", "登录成功,准备进入房间");
		//登录成功后进入房间
		mPresenter.enterRoom(transformer.getmRoomId(), "");
	}

	@Override
	public void loginFailure() {
		MyLogger.e("asos", "登录失败");
		Common.tips(this, "登录视频服务器失败,请重新发起视频见证");
		finishVideo(null, true, "登录视频服务器失败");
		TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_ERROR, this.createEventParams(VideoConstants.ERROR_CODE_CONNECT_SERVER_ERROR + "", "登录视频服务器失败"));
	}

	@Override
	public void enterRoomFailure() {
		Common.tips(this, "进入房间失败,请重新发起视频见证");
		finishVideo(null, true, "进入房间失败");
		TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_ERROR, this.createEventParams(VideoConstants.ERROR_CODE_ENTERROOM_ERROR + "", "进入房间失败"));
	}

	@Override
	public void connectSuccess() {
		MyLogger.e("asos", "连接视频服务成功,去登录 userId = "+transformer.getUserId());
		//登录
		mPresenter.login(transformer.getUserId(), "123456");
	}

	@Override
	public void showLogoutDialog() {
		// When the plugin manager does not handle the timeout, the user must confirm a dialog
		// before the session ends; otherwise the result is posted and the session ends at once.
		if (!TKOpenPluginManager._notifyLoginTimeout(this, transformer.getUrl())) {
			showLogoutNoticeDialog(-999, "你还未登录！");
		}else {
			postResultToH5(-999,"你还未登录！");
			finishVideo(null, true, "因为客户端长时间没有操作，您需要重新登陆!");
			TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_ERROR, this.createEventParams(VideoConstants.ERROR_CODE_NOT_LOGIN + "", "因为客户端长时间没有操作，您需要重新登陆"));
		}
	}

	@Override
	public void showLogoutNoticeDialog(int errorNo,String msg) {
		// Copied into final locals so the anonymous listener below can use them.
		final int i = errorNo;
		final String str = msg;
		CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {
			@Override
			public boolean onClick(DialogInterface dialog, int button) {
				//确定按钮
				if (button == 24) {
					// Same ending as the direct path in showLogoutDialog, but run only after the
					// confirm button.
					postResultToH5(i,str);
					finishVideo(null, true, "因为客户端长时间没有操作，您需要重新登陆!");
					TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_ERROR, TChatQueueWitnessActivity.this.createEventParams(VideoConstants.ERROR_CODE_NOT_LOGIN + "", "因为客户端长时间没有操作，您需要重新登陆!"));
				}
				// Returns true for every button, not only the confirm button.
				return true;
			}
		});
		CommonAlertDialog.showDialog(this, "因为客户端长时间没有操作，您需要重新登陆!", "确定", null);
	}

	@Override
	public void enterRoomSuccess(UserBean customUser) {
		if (this.customUser == null) {
			this.customUser = customUser;
			gotoWitness();
		}
	}

	@Override
	public void toastErrorMsg(int errorcode,String errormsg, boolean isfinish) {
		// The message is always shown; the session ends and an error event is recorded only when
		// isfinish is true.
		Common.tips(this, errormsg);
		if(isfinish){
			finishVideo(null, true, errormsg);
			TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_ERROR, this.createEventParams(errorcode+"", errormsg));
		}
	}

	/**
	 * 进入
	 */
	private void gotoWitness(){
		// Releases the camera before handing over to the witness activity.
		mSurfaceView.close();
		if(customUser != null){
			MyLogger.d(customUser.getUserId()+"sdsd");
			//进入房间成功且登录成功
			Intent intent = new Intent(TChatQueueWitnessActivity.this, TChatVideoWitnessActivity.class);
			// The witness activity receives the transformer, the matched user, the queue
			// parameters and the parsed header map.
			intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
			intent.putExtra("customUser", customUser);
			intent.putExtra("intent_all_params", queueParams);
			intent.putExtra("requestHeaders",mRequestHeaders);
			startActivity(intent);
			TChatQueueWitnessActivity.this.finish();
		}
		TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_SUCCESS, this.createEventParams(null, null));
	}
	/**
	 * 将见证结果回传给H5
	 */
	private void postWitnessResultToH5(final JSONObject result){
		// Posted to the framework handler, so the result is delivered later rather than inside
		// finishVideo.
		JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				//优先通过setCallbackResult回传结果，失败时通过MessageManager发送给对应模块
				boolean isSuccess = setCallbackResult(result);
				// When setCallbackResult reports failure, the result is sent instead as an
				// AppMessage addressed to the transformer's module name.
				if (!isSuccess) {
					AppMessage msg = new AppMessage(transformer.getModuleName(), 60051, result);
					MessageManager.getInstance(TChatQueueWitnessActivity.this).sendMessage(msg);
				}
			}
		});
	}

	private void finishVideo(String errorNo,boolean isError,String errorMsg){
		// Logout and Release run on the SDK singleton before anything else, then the presenter's
		// pending request is cancelled.
		TChatSdk.getInstance().Logout();//登出
		TChatSdk.getInstance().Release();//销毁
		//如果查询队列，请求取消
		mPresenter.cancelRequest();

		JSONObject jsonObject = new JSONObject();
		// With a null errorNo nothing is added, so an empty JSON object is posted.
		if(errorNo != null)
			try {
				jsonObject.put("message",errorNo);
				jsonObject.put("videoFlag",errorNo);
			}catch (Exception e){
				e.printStackTrace();
			}
		postWitnessResultToH5(jsonObject);

		// finish() runs before the statistic below, so the event is recorded while the activity is
		// already finishing.
		finish();
		//统计
		if(!isError){
			TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_HOLD_DOWN, this.createEventParams(errorNo, null));
		}else{
			TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_ERROR, this.createEventParams(errorNo, errorMsg));
		}
	}

	@NonNull
	private Map<String, String> createEventParams(String errorNo, String event_err) {
		// Built once: a copy of the transformer's extra params plus the header JSON when headers
		// exist.
		if(eventParams==null){
			if(this.transformer.getExtParams()!=null){
				eventParams=new HashMap<String, String>(this.transformer.getExtParams());
			}else{
				eventParams=new HashMap<String, String>();
			}
			if(this.transformer.getRequestHeaders()!=null){
				eventParams.put("requestHeaders",this.transformer.getRequestHeadersJson());
			}
		}
		if(this.eventParams!=null){
			// Both keys are overwritten on every call, even with null, so the one shared map
			// always reflects the latest call's values.
			this.eventParams.put("errorNo",errorNo);
			this.eventParams.put("event_err",event_err);
		}
		return eventParams;
	}

	@Override
	public void setPresenter(QueueContract.Presenter presenter) {
		// Replaces the presenter created in initData with whatever is passed in.
		this.mPresenter = presenter;
	}
}
