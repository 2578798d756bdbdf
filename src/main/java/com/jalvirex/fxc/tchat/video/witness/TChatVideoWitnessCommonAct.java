/*
 * Runs a two-way video witness session: connection settings come from the launching intent, a
 * presenter drives the TChatSdk session and calls back into this view as login, room entry,
 * queueing, video, bitrate, chat and disconnect events arrive. Two SurfaceViews show the remote
 * staff video and the local camera, and their surface callbacks start or stop SDK rendering using
 * mStaffUserId (set on room entry) or -1 for the local camera. Every way out goes through
 * exitRoom, which stops the presenter, finishes the activity and posts a result string back to H5.
 * Statistics events share one lazily built parameter map.
 */
package com.jalvirex.fxc.tchat.video.witness;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.StatisticEvent;
import com.jalvirex.fxc.open.base.common.TKStatisticEventHelper;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.widget.CommonAlertDialog;
import com.jalvirex.fxc.tchat.R;
import com.jalvirex.fxc.tchat.data.ChatBean;
import com.jalvirex.fxc.anychat.constants.VideoWitnessOption;
import com.jalvirex.fxc.tchat.video.base.VideoConstants;
import com.jalvirex.tchat.TChatSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TChatVideoWitnessCommonAct extends OpenAcBaseActivity implements VideoWitnessCommonContract.View  {

    /**
     * Sentinel for mStaffUserId meaning no staff user has joined yet; the surface callbacks skip
     * remote rendering while the id equals 0.
     */
    public static final int DEFAULT_VALUE = 0;
    private PowerManager.WakeLock wakeLock;

    private SurfaceView customView;
    private Surface customSurface;
    private SurfaceView myView;
    private Surface mSurface;
    private TextView holdDown;
    private TextView tv_customId;
    private TextView tv_userUp;
    private TextView tv_userDown;
    /**
     * Assigned only in enterRoomSuccess, so a remote surface recreated later (for example after
     * returning from the background) can re-attach the same user's video.
     */
    private int mStaffUserId = DEFAULT_VALUE;
    private ImageView ivHeadRect;
    private LinearLayout msgLayout;
    private ScrollView scrollView;
    private RelativeLayout scrollViewContent;

    private View connectingLayout;
    private TextView connectingHint;
    private ScrollView scrollNotice;
    private View videoLoading;

    private VideoWitnessOption mOption;
    private VideoWitnessCommonPresenter mPresenter;

    /**
     * 全局统计事件的参数
     */
    private HashMap<String, String> eventParams;
    /**
     * Filled from the intent in initData but not read anywhere in this class; H5 results use
     * transformer.getModuleName() instead.
     */
    private String moduleName;

    /**
     * @return 统计事件的参数
     */
    @NonNull
    private Map<String, String> createEventParams(String errorCode, String errMsg) {
        // The map is built once from the transformer's extra params plus request headers as JSON,
        // and the same instance is returned on every later call.
        if (eventParams == null) {
            if (transformer.getExtParams() != null) {
                eventParams = new HashMap<>(transformer.getExtParams());
            } else {
                eventParams = new HashMap<>();
            }
            if (transformer.getRequestHeaders() != null) {
                eventParams.put("requestHeaders", transformer.getRequestHeadersJson());
            }
        }

        if (eventParams != null) {
            // These two keys are overwritten on each call, and null arguments store null values.
            // Keys added by callers (such as "message" in receiverTransbuff) stay in the shared
            // map and appear in all later events.
            eventParams.put("errorNo", errorCode);
            eventParams.put("event_err", errMsg);
        }

        return eventParams;
    }

    /**
     * 退出房间
     * @param msg 返回给H5的结果信息
     */
    private void exitRoom(String msg) {
        // Order matters: the presenter is stopped before finishing, and the result is posted
        // afterwards through the handler, so H5 gets it after the activity has begun closing.
        mPresenter.stop();
        finish();
        postWitnessResultToH5(msg);
    }

    /**
     * 见证结果返给H5
     * @param msg 返回给H5的结果信息
     */
    private void postWitnessResultToH5(final String msg) {
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (msg != null) {
                        jsonObject.put("message", msg);
                    }
                    // If no callback consumes the result, it is broadcast instead as an AppMessage
                    // with code 60051 to the transformer's module.
                    if (!setCallbackResult(jsonObject)) {
                        AppMessage appMessage = new AppMessage(transformer.getModuleName(), 60051, jsonObject);
                        MessageManager.getInstance(TChatVideoWitnessCommonAct.this).sendMessage(appMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posting to the handler defers the measurement until after the current message, so a child
     * added just before is more likely to have been laid out.
     */
    public static void scrollToBottom(final ScrollView scroll, final View inner) {

        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                // 内层高度超过外层
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }

                scroll.smoothScrollTo(0, offset);
            }
        });
    }

    private void showLeaveNotice() {
        CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int clickTpe) {
                // The dialog reports its confirm button with the value KeyEvent.KEYCODE_VOLUME_UP;
                // any other click only closes it, and returning true marks the click handled.
                if (clickTpe == KeyEvent.KEYCODE_VOLUME_UP) {
                    // "app:10001" is the result H5 receives for a user-initiated exit; the
                    // statistics event below is built synchronously while the H5 post is still
                    // pending.
                    exitRoom("app:10001");
                    // 用户主动退出
                    TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_ROOM_HOLD_DOWN,
                            createEventParams(VideoConstants.ERROR_CODE_USER_CANCEL + "",
                                    "用户主动退出"));
                }
                return true;
            }
        });
        CommonAlertDialog.showDialog(TChatVideoWitnessCommonAct.this, "您当前正在视频见证中,确定离开见证吗?", "确定", "取消");
    }

    /**
     * 网络连接异常
     */
    @Override
    public void connectFailure() {
        // The listener is static on CommonAlertDialog, so each dialog method installs its own
        // before showing; the last one installed handles the click.
        CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int clickTpe) {
                if(clickTpe == KeyEvent.KEYCODE_VOLUME_UP){
                    exitRoom("app:10002");
                }
                return true;
            }
        });
        // Single-button dialog: confirming exits with "app:10002".
        CommonAlertDialog.showDialog(TChatVideoWitnessCommonAct.this, "网络连接异常，请退出重试!", "确定", null);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_v4_tchat_act_video_witness_common;
    }
    @Override
    protected void setListeners() {
        holdDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveNotice();
            }
        });
    }
    @Override
    protected void findViews() {
        holdDown = findViewById(R.id.fxc_kh_two_way_hold_down);
        tv_customId = findViewById(R.id.fxc_kh_two_way_tv_custom_id);
        tv_userUp = findViewById(R.id.fxc_kh_two_way_user_up_text);
        tv_userDown = findViewById(R.id.fxc_kh_two_way_user_down_text);
        myView = findViewById(R.id.fxc_kh_two_way_sv_local);
        customView = findViewById(R.id.fxc_kh_two_way_sv_remote);
        ivHeadRect = findViewById(R.id.iv_video_head_rect);
        // scrollNotice and scrollView are looked up with the same id, so both fields refer to the
        // same ScrollView.
        scrollNotice = findViewById(R.id.fxc_kh_two_way_scroll_notice);
        msgLayout = findViewById(R.id.msg_layout);
        scrollView = findViewById(R.id.fxc_kh_two_way_scroll_notice);
        scrollViewContent = findViewById(R.id.scrollViewContent);

        connectingLayout = findViewById(R.id.video_connecting_hint);
        connectingHint = findViewById(R.id.tv_witnessing_hint);
        videoLoading = findViewById(R.id.iv_video_loading);

        // The connecting overlay stays visible until userVideoReady hides it 500 ms after the
        // first video frame size is reported.
        connectingLayout.setVisibility(View.VISIBLE);

        //设置对方摄像头Surface，在surface可见时才能采集对方视频
        customView.getHolder().setFormat(PixelFormat.TRANSPARENT); // 即透明效果
        // Draws the remote surface above the window and the local surface, so the remote picture
        // can sit on top of the full-screen local camera.
        customView.setZOrderOnTop(true);
        SurfaceHolder holder = customView.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                MyLogger.d("customView surfaceCreated");
                // Before room entry there is no staff id, so nothing is rendered; enterRoomSuccess
                // shows the video itself on first entry.
                if (0 != mStaffUserId) {
                    MyLogger.e("cUserID == " + mStaffUserId);
                    TChatSdk.getInstance().ShowUserVideo(mStaffUserId, customSurface, false);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                //停止采集对方视频
                if (0 != mStaffUserId) {
                    TChatSdk.getInstance().StopUserVideo(mStaffUserId);
                }
            }
        });
        // The Surface object is taken from the holder once and reused for every ShowUserVideo call
        // on the remote view.
        customSurface = holder.getSurface();
        holder.setKeepScreenOn(true); // 保持屏幕常亮
        myView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        myView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Only starts the local camera when the presenter reports a connection; otherwise
                // enterRoomSuccess starts it after the room is entered.
                if (mPresenter.isConnected()) {
                    TChatSdk.getInstance().ShowUserVideo(-1, mSurface, true); // 开启本地视频摄像头
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                TChatSdk.getInstance().StopUserVideo(-1); // 停止本地视频摄像头
            }
        });
        //需要自身surfaceview上设置
        myView.getHolder().setFormat(PixelFormat.TRANSPARENT); // 即透明效果
        mSurface = myView.getHolder().getSurface();
    }
    @Override
    protected void initViews() {

        // Staff info is shown only when the intent supplied it; otherwise the text view keeps its
        // layout visibility.
        if (null != mOption.getShowStaffInfo()) {
            tv_customId.setText(mOption.getShowStaffInfo());
            tv_customId.setVisibility(View.VISIBLE);
        }

        if (transformer.getShowVideoKinds() != null) {
            // "0" shows only the remote view and "1" only the local one; any other value leaves
            // both as the layout defines them.
            if ("0".equals(transformer.getShowVideoKinds())) {
                myView.setVisibility(View.INVISIBLE);
                customView.setVisibility(View.VISIBLE);
            } else if ("1".equals(transformer.getShowVideoKinds())) {
                myView.setVisibility(View.VISIBLE);
                customView.setVisibility(View.INVISIBLE);
            }
        }

        // 加载图标旋转动画
        Animation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(2000); // 设置动画持续时间
        rotateAnimation.setRepeatCount(Animation.INFINITE); // 重复次数
        rotateAnimation.setFillAfter(true); // 动画播放完后保持最终状态
        rotateAnimation.setStartOffset(10);
        videoLoading.setAnimation(rotateAnimation);
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void initData() {
        super.initData();
        moduleName = getIntent().getStringExtra("moduleName");
        String videoIP = getIntent().getStringExtra("videoIp");
        // Port and room id default to -1 when the extras are absent.
        int videoPort = getIntent().getIntExtra("videoPort", -1);
        String loginName = getIntent().getStringExtra("loginName");
        String loginPwd = getIntent().getStringExtra("loginPwd");
        int roomId = getIntent().getIntExtra("roomId", -1);
        String roomPwd = getIntent().getStringExtra("roomPwd");
        String showStaffInfo = getIntent().getStringExtra("showStaffInfo");

        mOption = new VideoWitnessOption(videoIP, videoPort, loginName, roomId);
        // Passwords are set only when present, so the option keeps whatever defaults it has for
        // missing ones.
        if (null != loginPwd) {
            mOption.setLoginPwd(loginPwd);
        }
        if (null != roomPwd) {
            mOption.setRoomPwd(roomPwd);
        }
        mOption.setShowStaffInfo(showStaffInfo);

        // This activity is passed both as context and as the contract view the presenter calls
        // back.
        mPresenter = new VideoWitnessCommonPresenter(TChatVideoWitnessCommonAct.this, TChatVideoWitnessCommonAct.this, mOption);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume channel 2 is read and written with steps of 1, kept in 0..100; for example,
        // pressing up at 100 stays 100 and pressing down at 0 stays 0.
        int volume = TChatSdk.getInstance().AudioGetVolume(2);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // 音量减小
                volume--;
                if (volume < 0) {
                    volume = 0;
                }
                TChatSdk.getInstance().AudioSetVolume(2, volume);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // 音量增大
                volume++;
                if (volume > 100) {
                    volume = 100;
                }
                TChatSdk.getInstance().AudioSetVolume(2, volume);

                break;
            case KeyEvent.KEYCODE_BACK:
                //离开房间
                showLeaveNotice();
                break;
        }
        // super.onKeyDown is never called, so the activity's default handling for these keys is
        // skipped, and false is returned for every key.
        return false;
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Also covers an activity destroyed without passing through exitRoom.
            mPresenter.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the release in onPause, so the bright-screen lock is held only while the
        // activity is in the foreground.
        wakeLock.acquire(); // 点亮屏幕
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release(); // 屏保了释放
        }
        // Dismissing on pause keeps a pending confirm dialog from outliving the visible activity.
        CommonAlertDialog.dismissDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE keeps the screen on briefly after release; the window flag below also
        // keeps it on while visible.
        this.wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "TwoWayVideoActivity");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // mPresenter is assigned only in initData, so the start event and presenter.start() run
        // only if initData ran before this point.
        if (mPresenter != null) {
            TKStatisticEventHelper.getInstance()
                    .onEvent(StatisticEvent.VIDEO_WITNESS_ROOM_START, createEventParams(null, null));
            mPresenter.start();
        }
    }

    @Override
    public void linkClose(final boolean fromUser) {
        CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int clickTpe) {
                if(clickTpe == KeyEvent.KEYCODE_VOLUME_UP){
                    // fromUser true means the staff side dropped ("app:10004", service connect
                    // error code); false means the local link dropped ("app:10001", local connect
                    // error code).
                    exitRoom(fromUser ? "app:10004" : "app:10001");
                    TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_ROOM_ERROR,
                            createEventParams((fromUser ? VideoConstants.ERROR_CODE_SERVICE_CONNECT_ERROR
                                    : VideoConstants.ERROR_CODE_LOCAL_CONNECT_ERROR) + "",
                                    fromUser ? "座席端网络连接异常"
                                            : "网络连接异常"));
                }
                return true;
            }
        });
        CommonAlertDialog.showDialog(TChatVideoWitnessCommonAct.this,
                                     fromUser ? "座席端网络连接异常，请退出重试!" : "网络连接异常，请退出重试!", "确定", null);
    }

    @Override
    public void enterRoomSuccess(int cUserID) {
        // Stored first so later surface re-creation can reuse the id; both videos are then
        // attached to their surfaces right away.
        mStaffUserId = cUserID;
        MyLogger.e("cUserID == " + cUserID);
        TChatSdk.getInstance().ShowUserVideo(cUserID, customSurface, false);
        TChatSdk.getInstance().ShowUserVideo(-1, mSurface, true); // 开启本地视频摄像头
        connectingHint.setText("正在连接坐席...");
    }

    @Override
    public void loginFailure() {
        // The exit dialog is shown before the connect-error event with the server login error code
        // is logged.
        connectFailure();
        TKStatisticEventHelper.getInstance()
                .onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_ERROR,
                        createEventParams(VideoConstants.ERROR_CODE_CONNECT_SERVER_ERROR + "",
                                "登录视频服务器失败"));

    }

    @Override
    public void userVideoReady(int videoId, int videoWidth, int videoHeight) {
        // Zero sizes are skipped so the adjust methods never divide by zero; a local id of -1
        // picks the local layout.
        if (0 != videoWidth && 0 != videoHeight) {
            if (videoId == -1) { // -1是本地视频
                adjustLocalVideo(videoWidth, videoHeight);
            } else {
                adjustRemoteVideo(videoWidth, videoHeight);
            }
        }
        // After 500 ms the spinner stops and the overlay hides; the head frame stays hidden only
        // when isShowHeadRect is "0". This and the success event run on every call, local or
        // remote.
        JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoLoading.getAnimation() != null) {
                    videoLoading.getAnimation().cancel(); // 动画
                }
                connectingLayout.setVisibility(View.GONE);
                ivHeadRect.setVisibility("0".equals(transformer.getIsShowHeadRect()) ? View.GONE : View.VISIBLE);
            }
        }, 500);
        TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_SUCCESS, createEventParams(null, null));
    }

    public void adjustLocalVideo(int videoWidth, int videoHeight) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenHeight = (float) dm.heightPixels;

        // Scales the video to fill the screen height while keeping its aspect. Example: 640x480
        // video on a 1080x2340 screen gives width 640*2340/480 = 3120 px.
        float localViewWidth = (videoWidth * screenHeight) / (float) videoHeight;
        ViewGroup parent = (ViewGroup) myView.getParent();
        FrameLayout.LayoutParams frameLayoutParms = (FrameLayout.LayoutParams) parent.getLayoutParams();
        frameLayoutParms.width = (int) localViewWidth;
        frameLayoutParms.height = (int) screenHeight;
        float screenWidth = (float) dm.widthPixels;
        // A view wider than the screen gets a negative left margin of half the overflow to centre
        // it: (3120-1080)/2 = 1020, so the margin is -1020.
        if (localViewWidth > screenWidth) {
            frameLayoutParms.setMargins((int) -((localViewWidth - screenWidth) / 2),
                    0, 0, 0);
        }
        parent.setLayoutParams(frameLayoutParms);
        myView.setVisibility(View.VISIBLE);
        myView.invalidate();
        // The surrounding local area is forced to exactly screen size, so the over-wide video is
        // clipped at the screen edges.
        RelativeLayout frame_local_area = (RelativeLayout) findViewById(R.id.frame_local_area);
        ViewGroup.LayoutParams params1 = frame_local_area.getLayoutParams();
        params1.width = dm.widthPixels;
        params1.height = dm.heightPixels;
        frame_local_area.setLayoutParams(params1);
    }

    public void adjustRemoteVideo(int videoWidth, int videoHeight) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout frame_remote_area = (RelativeLayout) findViewById(R.id.fxc_kh_two_way_custom_surface);
        ViewGroup.LayoutParams params1 = frame_remote_area.getLayoutParams();

        // Keeps the remote frame's current pixel width and derives the height from the video
        // aspect. Example: width 360 and a 640x480 video give 360*480/640 = 270 px.
        float remoteViewHeight = (float) params1.width * videoHeight / videoWidth;
        params1.height = (int) remoteViewHeight;
        frame_remote_area.setLayoutParams(params1);
        customView.setVisibility(View.VISIBLE);
        customView.invalidate();
    }

    @Override
    public void netBitrate(int recBitRate, int sendBitRate) {
        // Samples where either rate is zero or negative are ignored, so the labels keep their last
        // values.
        if (recBitRate <= 0 || sendBitRate <= 0) {
            return;
        }
        tv_userUp.setText("上行：" + recBitRate + "KB/S");
        tv_userDown.setText("下行：" + sendBitRate + "KB/S");
    }

    @Override
    public void receiverTransbuff(String msg) {
        // The SDK message is itself the result handed to H5; statistics are logged afterwards.
        exitRoom(msg);
        Map<String, String> eventParams = createEventParams(null, null);
        eventParams.put("message", msg);
        try {
            // valueOf throws if no constant has that name; any throwable here is printed and
            // swallowed, and the exit has already happened.
            TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.valueOf("VIDEO_WITNESS_ROOM_RESULT"), eventParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void updateTextlist(ChatBean bean) {
        // Null beans and empty contents add no row.
        if (null == bean || TextUtils.isEmpty(bean.getContent())) {
            return;
        }
        String content = bean.getContent();

        msgLayout.setVisibility(View.VISIBLE);
        // Each message gets its own inflated row appended to msgLayout; rows are never removed.
        View inflate = View.inflate(this, R.layout.fxc_kh_tchat_msg_item, null);
        TextView tv_msg = inflate.findViewById(R.id.tv_message_content);
        tv_msg.setText(content);
        msgLayout.addView(inflate);
        scrollToBottom(scrollView, scrollViewContent);
    }

    @Override
    public void onWaitingTimeout() {
        CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int clickTpe) {
                if(clickTpe == KeyEvent.KEYCODE_VOLUME_UP){
                    exitRoom("app:10003");
                }
                return true;
            }
        });
        // Unlike the other dialogs this one has a title; confirming exits with "app:10003" and the
        // event reports the staff room-entry timeout.
        CommonAlertDialog.showDialog(TChatVideoWitnessCommonAct.this, "视频见证提示", "座席端网络连接异常，请退出重试!", "确定", null, true);
        TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_ERROR,
                createEventParams(VideoConstants.ERROR_CODE_SERVICE_ENTERROOM_TIMEOUT + "",
                        "等待坐席进入房间超时"));
    }

    @Override
    public void onWaitingSeat(int seatIndex) {
        // Shows the queue position from the presenter in the connecting hint, e.g. "(3)".
        connectingHint.setText("等待客服进入...(" + seatIndex + ")");
    }

    @Override
    public void enterRoomFailure() {
        // Reuses the connection-failure dialog ("app:10002" on confirm) but logs the room-entry
        // error code.
        connectFailure();

        TKStatisticEventHelper.getInstance()
                .onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_ERROR,
                        createEventParams(VideoConstants.ERROR_CODE_ENTERROOM_ERROR + "",
                                "进入房间失败"));
    }

    @Override
    public void setPresenter(VideoWitnessCommonContract.Presenter presenter) {

    }
}
