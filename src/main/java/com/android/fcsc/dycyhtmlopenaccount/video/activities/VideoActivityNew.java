/*
 * Runs the customer side of a queued video call on top of the AnyChat SDK. Three daemon-timer
 * tasks post message codes to a main-thread Handler: code 0 binds local and remote video surfaces
 * once streams appear, code 1 counts down while waiting for an agent, and code 2 shows upload and
 * download rates. SDK callbacks open and close streams, show agent text messages and end the
 * session. Every exit path goes through the overridden finish(), which stops the timers and
 * releases the SDK before isFinish is set. The leave paths also send the leave buffer and a
 * cancel-queue request.
 */
package com.android.fcsc.dycyhtmlopenaccount.video.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalronix.www.openaccount.R;

import com.android.fcsc.dycyhtmlopenaccount.video.ThinkiveVideoPlugin;
import com.jalvirex.fxc.anychat.constants.AnyChatConfigService;
import com.android.fcsc.dycyhtmlopenaccount.video.requests.CancelQueueRequestNew;
import com.android.thinkive.framework.network.ResponseListener;
import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatTextMsgEvent;
import com.bairuitech.anychat.AnyChatTransDataEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Receives connection, room, user, text and transparent-buffer events from the SDK singleton once
 * initSDK registers this instance as its listener.
 */
public class VideoActivityNew extends OpenAcBaseActivity implements
        AnyChatBaseEvent, AnyChatTextMsgEvent, AnyChatTransDataEvent {

    private TextView mTextMsg;
    private Button mLeave;
    private TextView tv_custId;
    private Handler mHandler;
    private Runnable mCleanTextRunnable;
    /**
     * mAlertTask drives the agent-wait countdown and mTimerTask the video-status poll. Both run on
     * mTimer, so cancelling mTimer stops both.
     */
    private TimerTask mAlertTask, mTimerTask;
    /**
     * Set after the first link-close callback so that the cancel-queue request with abnormal_exit
     * "1" is sent at most once from that path.
     */
    private boolean ifShow;
    private TimerTask netTask;
    /**
     * Set in onPause and cleared in onResume, so CheckVideoStatus does nothing while the activity
     * is in the background.
     */
    boolean isPaused = false;
    /**
     * Set inside finish() once the SDK has been released, which lets onPause skip camera and speak
     * calls on a released SDK.
     */
    boolean isFinish = false;
    private boolean isCleanTextPosted = false;
    /**
     * Both flags ensure a surface is bound only once per stream. refreshAV and the disconnect
     * paths clear them so the next poll binds again.
     */
    private boolean isSelfVideoOpened = false;
    private boolean isOtherVideoOpened = false;

    /**
     * Timer(true) runs its tasks on a daemon thread. The tasks only post Handler messages, so all
     * view changes happen on the main thread.
     */
    private Timer mTimer = new Timer(true);
    private Timer netTimer = new Timer(true);
    /**
     * Sent raw over TransBuffer to user -1 whenever the customer leaves by button, back key or
     * forced dialog.
     */
    public static final String leaveMsg = "SYS:10002";
    /**
     * Prefixes matched by OnAnyChatTextMessage to choose how an incoming text is shown.
     */
    public static final String TEXT_MSG = "USR:0:";
    public static final String FORCE_MSG = "FORCE_MSG:";
    public static final String FANOUT_MSG = "FANOUT_MSG:";
    /**
     * Decremented before it is displayed, so the first tick shows 20 seconds and the 21st tick
     * reaches 0 and ends the wait.
     */
    private int mSeconds = 21;
    /**
     * Becomes "1" when the wait times out. From then on each status poll clears mTextMsg.
     */
    private String mTextMsgFlag = "";

    // 声明一个电池锁
    PowerManager.WakeLock wakeLock = null;

    // 自己的视频显示窗口
    private SurfaceView myView;
    // 需要进行通信的用户的视频显示窗口
    private SurfaceView otherView;
    // 上传网速
    private TextView userup_str;
    // 下载网速
    private TextView userdown_str;
    /**
     * Stored as float, but each is the result of int division by 1000, so the fraction is always
     * .0.
     */
    private float userup, userdown;

    // 需要进行通信的用户的ID号
    private int mUserID;

    /**
     * String user id sent as user_id in the cancel-queue request. It is separate from the SDK's
     * int mUserID.
     */
    private String mUserId;

    /**
     * 客服号
     */
    private String custId;

    /**
     * 机构号
     */
    private String orgId;

    private String url;

    private String bizType;


    // AnyChat SDK对象
    public AnyChatCoreSDK mVideoSDK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fcsckh_video_chat);
        // 申请电池锁
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "VideoActivity");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout and window flags are set before the base class's onCreate. initSDK must run
        // before the timers start, because every handler branch calls mVideoSDK.
        super.onCreate(savedInstanceState);

        // 获取SDK实例
        initSDK();

        // Built on the main thread in onCreate, so it handles messages on the main looper. The
        // TimerTasks below only send codes 0, 1 and 2 to it.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    mSeconds--;

                    mTextMsg.setText("等待坐席进入房间(" + mSeconds + "秒)");

                    int[] count = mVideoSDK.GetOnlineUser();

                    // Exactly one entry in the online-user list stops the countdown. A null array
                    // or any other count keeps it going.
                    if (count != null && count.length == 1) {
                        // Only the countdown task is cancelled, so the video status polling in
                        // CheckVideoStatus keeps running.
                        mAlertTask.cancel();
                        mTextMsg.setText("");
                        return;
                    }
                    // On timeout this cancels mTimer, which also stops the status poll, then calls
                    // finish without sending leaveMsg or a cancel-queue request.
                    if (mSeconds < 1) {
                        mTextMsgFlag = "1";
                        mTextMsg.setText("座席繁忙请点击断开连接，等待系统重新分配客服人员");
                        mTimer.cancel();

                        finish();

                    }
                } else if (msg.what == 0) {

                    // 检测双方视频状态
                    CheckVideoStatus();
                } else if (msg.what == 2) {
                    // 视频网络状态
                    getNetStatus();
                }
                super.handleMessage(msg);
            }
        };

        // Clears the agent message. It resets isCleanTextPosted so the next incoming text can
        // schedule another clear.
        mCleanTextRunnable = new Runnable() {

            @Override
            public void run() {
                mTextMsg.setText("");
                isCleanTextPosted = false;
            }
        };

        mAlertTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };

        // Status poll: first run after one second, then once per second.
        mTimer.schedule(mTimerTask, 1000, 1000);

        netTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(2);
            }
        };

        // The network readout starts with no delay and repeats every 800 ms on its own timer, so
        // cancelling mTimer leaves it running until finishVideo.
        netTimer.schedule(netTask, 0, 800);

        initVideoLayout();

        // Reads mUserID and writes tv_custId, so it relies on initData and findViews having filled
        // those fields.
        getCustomServiceId();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void findViews() {
        mTextMsg = (TextView) findViewById(R.id.tv_text_msg);
        mLeave = (Button) findViewById(R.id.btn_leave);
        tv_custId = (TextView) findViewById(R.id.tv_custId);
    }

    @Override
    protected void initData() {
        // Missing extras leave mUserID at 0, which CheckVideoStatus treats as no remote user, and
        // the String fields at null.
        mUserID = getIntent().getIntExtra("user_id", 0);
        mUserId = getIntent().getStringExtra("mUserId");
        custId = getIntent().getStringExtra("custId");
        orgId = getIntent().getStringExtra("orgId");
        url = getIntent().getStringExtra("url");
        bizType = getIntent().getStringExtra("bizType");
    }

    @Override
    protected void setListeners() {
        mLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notifies over the transparent channel before the cancel-queue request with
                // abnormal_exit "0" marks this as a normal exit.
                mVideoSDK.TransBuffer(-1, leaveMsg.getBytes(),
                        leaveMsg.getBytes().length);
                cancelQueueRequest("0");

                finish();
            }
        });
    }

    @Override
    protected String getCookieUrl() {
        return url;
    }

    /**
     * Called every second. Each side is bound once its camera reports ready. The remote side needs
     * a nonzero camera state and a nonzero mUserID. The local side needs state 2 and a nonzero
     * video width, so a zero width keeps polling.
     */
    private void CheckVideoStatus() {
        if (isPaused) {
            return;
        }
        // 判断对方视频是否已打开
        if (!isOtherVideoOpened && mUserID != 0) {
            if (mVideoSDK.GetCameraState(mUserID) != 0) {
                SurfaceHolder holder = otherView.getHolder();

                // 非自定义显示驱动时设置显示格式与尺寸
                if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {

                    holder.setFormat(PixelFormat.RGB_565);
                    holder.setFixedSize(
                            mVideoSDK.GetUserVideoWidth(mUserID),
                            mVideoSDK.GetUserVideoHeight(mUserID));
                }

                Surface otherSurface = holder.getSurface();
                mVideoSDK.SetVideoPos(mUserID, otherSurface, 0, 0, 0, 0);

                isOtherVideoOpened = true;
            }
        }
        // 判断自己的视频（本地视频）是否获取
        if (!isSelfVideoOpened) {
            if ((mVideoSDK.GetCameraState(-1) == 2)
                    && (mVideoSDK.GetUserVideoWidth(-1) != 0)) {
                SurfaceHolder holder = myView.getHolder();

                if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {

                    holder.setFormat(PixelFormat.RGB_565);
                    holder.setFixedSize(
                            mVideoSDK.GetUserVideoWidth(-1),
                            mVideoSDK.GetUserVideoHeight(-1));
                }

                Surface selfSurface = holder.getSurface();
                mVideoSDK.SetVideoPos(-1, selfSurface, 0, 0, 0, 0);

                isSelfVideoOpened = true;
            }
        }
        if (mTextMsgFlag.equals("1")) {
            mTextMsg.setText("");
        }
    }

    /**
     * Reuses an existing mVideoSDK if present, then points every callback type this class
     * implements at this activity. A later registration by another object would redirect them.
     */
    private void initSDK() {
        if (mVideoSDK == null) {
            // 获取SDK单例模式下的实例对象
            mVideoSDK = AnyChatCoreSDK.getInstance(this);
        }
        // 设置相应的回调函数
        mVideoSDK.SetBaseEvent(this);

        // 初始化方向传感器
        mVideoSDK.mSensorHelper.InitSensor(this);
        mVideoSDK.SetTextMessageEvent(this);
        mVideoSDK.SetTransDataEvent(this);
    }

    // 初始化视频
    private void initVideoLayout() {
        // 本地视屏
        myView = (SurfaceView) findViewById(R.id.sv_local);
        // 对方视频
        otherView = (SurfaceView) findViewById(R.id.sv_remote);

        // Per the comment below, option 95 equal to 3 selects Android's own camera capture. The
        // local holder then forwards surface events to the SDK camera helper.
        if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
            myView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
        }
        if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
            int bindIndex = mVideoSDK.mVideoHelper.bindVideo(otherView
                    .getHolder());
            mVideoSDK.mVideoHelper.SetVideoUser(bindIndex, mUserID);
        }
        otherView.getHolder().setKeepScreenOn(true);
        if (AnyChatConfigService.initConfig().videoOverlay != 0) {
            myView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // 当选择Android自带的摄像头采集时，若有多个摄像头，则选择前置摄像头
        if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
            if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {

                AnyChatCoreSDK.mCameraHelper
                        .SelectVideoCapture(AnyChatCoreSDK.mCameraHelper.CAMERA_FACING_FRONT);
            }
        } else {
            // 枚举可用的视频采集设备
            String[] strVideoCaptures = mVideoSDK
                    .EnumVideoCapture();
            // Only switches when more than one device exists. It picks the first name containing
            // "Front", matched case-sensitively. If none matches, the SDK default stays.
            if (strVideoCaptures != null && strVideoCaptures.length > 1) {
                // 判断是否有前置摄像头，有则切换为前置摄像头
                for (int i = 0; i < strVideoCaptures.length; i++) {
                    String strTemp = strVideoCaptures[i];
                    if (strTemp.indexOf("Front") >= 0) {
                        mVideoSDK.SelectVideoCapture(strTemp);
                        break;
                    }
                }
            }
        }

        // The countdown starts here, one second after layout setup, on the same timer as the
        // status poll.
        mTimer.schedule(mAlertTask, 1000, 1000);
    }

    /**
     * 获取视频网络状态
     */
    private void getNetStatus() {
        // For example, a reading of 2500 gives 2500 / 1000 = 2, shown as "2.0KB/S". The views are
        // looked up again on every 800 ms tick.
        userup = mVideoSDK.QueryUserStateInt(-1, 9) / 1000;
        userdown = mVideoSDK.QueryUserStateInt(mUserID, 9) / 1000;
        userup_str = (TextView) findViewById(R.id.userup_text);
        userdown_str = (TextView) findViewById(R.id.userdown_text);

        try {
            userup_str.setText("上行：" + userup + "KB/S");
            userdown_str.setText("下行：" + userdown + "KB/S");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取客服号
     */
    private void getCustomServiceId() {
        // Replaces the custId taken from the intent with the SDK user name of mUserID.
        custId = mVideoSDK.GetUserName(mUserID);
        tv_custId.setText("客服号:" + custId);
    }

    /**
     * Requests camera and audio with 1 for the remote user and for self (-1). Clearing both flags
     * makes the next CheckVideoStatus tick rebind the surfaces.
     */
    private void refreshAV() {
        mVideoSDK.UserCameraControl(mUserID, 1);
        mVideoSDK.UserSpeakControl(mUserID, 1);

        mVideoSDK.UserCameraControl(-1, 1);
        mVideoSDK.UserSpeakControl(-1, 1);
        isOtherVideoOpened = false;
        isSelfVideoOpened = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 视频界面重绘
        if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
            int bindIndex = mVideoSDK.mVideoHelper.bindVideo(otherView
                    .getHolder());
            mVideoSDK.mVideoHelper.SetVideoUser(bindIndex, mUserID);
        }
        // Pairs with onPause, which sends 0 for the same four controls unless the activity is
        // finishing.
        refreshAV();

        isPaused = false;
        // Acquired on every resume and released on every pause, so the two calls stay balanced.
        wakeLock.acquire();// 锁住电池锁，保证视频通话正常运转

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        // After finish(), finishVideo has already called Release, so the stream controls are
        // skipped.
        if (!isFinish) {
            mVideoSDK.UserCameraControl(mUserID, 0);
            mVideoSDK.UserSpeakControl(mUserID, 0);
            mVideoSDK.UserCameraControl(-1, 0);
            mVideoSDK.UserSpeakControl(-1, 0);
        }
        if (wakeLock != null)
            wakeLock.release();// 释放电池锁
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
        Log.e("asos", "OnAnyChatConnectMessage --- bSuccess == " + bSuccess);
    }

    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
        Log.e("asos", "OnAnyChatEnterRoomMessage --- dwRoomId == " + dwRoomId
                + " dwErrorCode == " + dwErrorCode);
    }

    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
        Log.e("asos", "OnAnyChatLinkCloseMessage --- dwErrorCode == "
                + dwErrorCode);
        Toast.makeText(this, "网络连接异常，请重新发起视频见证请求",
                Toast.LENGTH_LONG).show();
        // The toast and the teardown run on every link-close callback, but only the first one
        // sends the cancel-queue request.
        if (!ifShow) {
            cancelQueueRequest("1");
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
        finish();

    }

    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
        Log.e("asos",
                "OnAnyChatLoginMessage --- dwUserId == " + dwUserId
                        + " dwErrorCode == " + dwErrorCode);
    }

    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
        Log.e("asos", "OnAnyChatOnlineUserMessage --- dwUserNum == "
                + dwUserNum + " dwRoomId == " + dwRoomId);
        // Any change in the online list reopens both streams and forces a surface rebind.
        refreshAV();
    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int userId, boolean bEnter) {
        // mUserID follows whichever user entered or left, so later polls and controls target that
        // user.
        mUserID = userId;
        // The agent leaving ends the session as an abnormal exit ("1"). No leaveMsg is sent.
        if (!bEnter) {
            mVideoSDK.UserCameraControl(userId, 0);
            mVideoSDK.UserSpeakControl(userId, 0);
            isOtherVideoOpened = false;
            Toast.makeText(this, "座席端网络连接异常，请重新发起视频见证请求",
                    Toast.LENGTH_LONG).show();
            cancelQueueRequest("1");
            finish();
        } else {
            mUserID = userId;
            mVideoSDK.UserCameraControl(userId, 1);
            mVideoSDK.UserSpeakControl(userId, 1);
            if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
                int nDisPlayIndex = mVideoSDK.mVideoHelper
                        .bindVideo(otherView.getHolder());
                mVideoSDK.mVideoHelper.SetVideoUser(nDisPlayIndex, mUserID);
            }
            // refreshAV repeats the remote controls above and adds self, then resets the bound
            // flags.
            refreshAV();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key takes the same exit path as the leave button. Returning true keeps the default
        // back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            mVideoSDK.TransBuffer(-1, leaveMsg.getBytes(),
                    leaveMsg.getBytes().length);

            cancelQueueRequest("0");

            finish();
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * abnormalExit is "0" on customer-initiated exits and "1" on link loss or agent departure.
     * Both listener methods are empty, so the outcome is not used. Null intent extras are put into
     * the map as null.
     */
    public void cancelQueueRequest(String abnormalExit) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", mUserId);
        params.put("branch_id", orgId);
        params.put("biz_type", bizType);
        params.put("url", url);
        params.put("abnormal_exit", abnormalExit);// 异常退出
        startTask(new CancelQueueRequestNew(params,

                new ResponseListener<JSONObject>() {

                    @Override
                    public void onErrorResponse(Exception error) {
                    }

                    @Override
                    public void onResponse(JSONObject response) {

                    }
                }));
    }

    /**
     * 关闭视频
     */
    private void finishVideo() {
        // Timers stop first so no new poll or net-status messages are scheduled. An exception from
        // any step skips the remaining steps but still lets finish() complete.
        try {
            mTimer.cancel();
            netTimer.cancel();
            mVideoSDK.LeaveRoom(-1);
            mVideoSDK.Logout();
            mVideoSDK.Release();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the three known prefixes are acted on. Any other text is just logged.
     */
    @Override
    public void OnAnyChatTextMessage(int dwFromUserId, int dwToUserId,
                                     boolean bSecret, String message) {

        Log.d("VideoDebug", "OnAnyChatTextMessage : " + message);
        if (message.startsWith(TEXT_MSG)) {

            // replace removes every occurrence of the prefix, not only the leading one.
            message = message.replace(TEXT_MSG, "");
            mTextMsg.setText(message);
            // Only one clear is pending at a time. If texts arrive at 0 s and 5 s, both are
            // cleared at 8 s, 3 s after the second.
            if (!isCleanTextPosted) {
                mHandler.postDelayed(mCleanTextRunnable, 8000);
                isCleanTextPosted = true;
            }
        } else if (message.startsWith(FORCE_MSG)) {
            message = message.replace(FORCE_MSG, "");

            // The dialog cannot be dismissed. OK runs the normal leave path with abnormal_exit
            // "0".
            new AlertDialog.Builder(this).setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mVideoSDK.TransBuffer(-1, leaveMsg.getBytes(),
                                    leaveMsg.getBytes().length);
                            cancelQueueRequest("0");

                            finish();

                        }
                    }).create().show();
        } else if (message.startsWith(FANOUT_MSG)) {
            message = message.replace(FANOUT_MSG, "");
            mTextMsg.setText(message);
            if (!isCleanTextPosted) {
                mHandler.postDelayed(mCleanTextRunnable, 8000);
                isCleanTextPosted = true;
            }
        }
    }

    @Override
    public void OnAnyChatTransBuffer(int dwUserId, byte[] btBuffer, int dwLen) {
        // The whole byte array is decoded with the platform default charset, then URL-decoded as
        // UTF-8. On a decoding failure the undecoded string is used.
        String result = new String(btBuffer);

        try {
            result = URLDecoder.decode(result, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("asos", "收到透明通道消息：" + result);
        Log.d("VideoDebug", "收到透明通道消息：" + result);
        if (ThinkiveVideoPlugin.getInstance().getVideoCallback() != null) {
            if (!result.contains("|")) {
                ThinkiveVideoPlugin.getInstance().getVideoCallback()
                        .onVideoFinish("", result);
            } else {
                // Limit -1 keeps trailing empty fields. "a|b|c" gives ("a", "b"), and "x|" gives
                // ("x", ""). Text without a pipe is passed as ("", result).
                String[] send = result.split("\\|", -1);
                ThinkiveVideoPlugin.getInstance().getVideoCallback()
                        .onVideoFinish(send[0], send[1]);
            }

        } else {
            Toast.makeText(this, "未注册视频回调接口！", Toast.LENGTH_SHORT).show();
        }
        // Any transparent-channel message ends the activity, whether or not a callback is
        // registered.
        finish();
    }

    @Override
    public void OnAnyChatSDKFilterData(byte[] btBuffer, int dwLen) {

    }

    @Override
    public void OnAnyChatTransBufferEx(int dwUserId, byte[] btBuffer, int dwLen, int wParam, int lParam, int dwTaskId) {
        // The extra parameters are dropped and handling is shared with OnAnyChatTransBuffer.
        OnAnyChatTransBuffer(dwUserId, btBuffer, dwLen);
    }

    @Override
    public void OnAnyChatTransFile(int dwUserId, String szFileName, String tempFilePath, int dwFileLength, int wParam, int lParam, int dwTaskId) {

    }

    @Override
    public void finish() {
        finishVideo();
        isFinish = true;
        super.finish();
    }
}
