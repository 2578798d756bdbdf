/*
 * Runs the customer side of a two-way video witness session: it shows the local camera and the
 * remote agent's video on two SurfaceViews, drives capture, playback, camera switching and volume
 * through the TChatSdk singleton, and shows agent messages as a scrolling list, a notice panel or
 * a toast. The presenter created in initData is started in onCreate and pushes events back through
 * the VideoContract.View callbacks. Transparent messages from the agent decide the outcome, which
 * postWitnessResultToH5 hands to the caller as a JSON result or an AppMessage before the activity
 * finishes. The user id -1 always addresses the local user in SDK calls.
 */
package com.jalvirex.fxc.tchat.video.witness;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.network.ResponseListener;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.common.StatisticEvent;
import com.jalvirex.fxc.open.base.common.TKOpenPluginManager;
import com.jalvirex.fxc.open.base.common.TKStatisticEventHelper;
import com.jalvirex.fxc.open.base.tools.ClickUtils;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.fxc.open.base.widget.CommonAlertDialog;
import com.jalvirex.fxc.tchat.R;
import com.jalvirex.fxc.tchat.data.ChatBean;
import com.jalvirex.fxc.tchat.data.UserBean;
import com.jalvirex.fxc.tchat.video.base.VideoConstants;
import com.jalvirex.fxc.tchat.video.queue.requests.CancelQueueRequest;
import com.jalvirex.tchat.TChatSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频见证界面
 */
public class TChatVideoWitnessActivityNewLan extends OpenAcBaseActivity implements VideoContract.View {
    /**
     * Created in initData and started in onCreate; setPresenter ignores its argument, so this is
     * the only presenter reference.
     */
    private VideoContract.Presenter mPresenter;

    /**
     * The surfaces behind these two views are captured once in findViews and reused for every
     * later ShowUserVideo call.
     */
    private SurfaceView myView; // 自己
    private SurfaceView customView; // 座席
    private TextView holdDown;
    private TextView tv_customId, tv_userUp, tv_userDown;
    /**
     * The remote agent, read from the "customUser" intent extra; when it is null, remote audio,
     * video and surface callbacks are skipped.
     */
    private UserBean customUser = null;
    private PowerManager.WakeLock wakeLock;
    private Surface customSurface;
    private Surface mSurface;
    private HashMap<String, String> queueParams;
    private HashMap<String, String> mRequestHeaders;
    private LinearLayout msgLayout;
    private ScrollView scrollView;
    private RelativeLayout scrollViewContent;
    private ImageView ivHeadRect;
    private View mNoticeDialog;
    private TextView mNoticeDialogTitle;
    private TextView mNoticeDialogContent;
    private ImageView mNoticeDialogClose;

    private ImageView mSwitchCamera;

    /**
     * Both values come from queueParams in initData; msgTextSize is parsed as a float wherever it
     * is applied, so it must be numeric when non-empty.
     */
    private String holdDownText;

    private String msgTextSize;

    private String mStaffTips;
    /**
     * Picks the local video rotation (90 for front, 270 for back) and the camera name passed to
     * selectCam; switchCam flips it.
     */
    private boolean isFrontCamera = true; // true为前置摄像头，false为后置

    public static final String CAMERA_NAME_FRONT = "Front";
    public static final String CAMERA_NAME_BACK = "Back";

    /**
     * Built once and then reused, so keys added by callers, such as "message" in
     * receiverTransbuff, stay in it for every later event.
     */
    private HashMap<String, String> eventParams;

    @NonNull
    private Map<String, String> createEventParams(String errorNo, String eventErr) {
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
            eventParams.put("errorNo", errorNo);
            eventParams.put("event_err", eventErr);
        }

        return eventParams;
    }

    /**
     * When a main colour is configured, it tints the head frame, the notice panel background, the
     * close icon and the title text. Color.parseColor throws on a string it cannot parse, so the
     * configured value must be a valid colour.
     */
    private void initMainColor() {
        String mainColor = transformer.getMainColor();
        if (!TextUtils.isEmpty(mainColor)) {
            Drawable drawable = ivHeadRect.getBackground();
            drawable = PictureUtils.setDrawableColor(drawable, mainColor);
            ivHeadRect.setBackgroundDrawable(drawable);

            Drawable drawable2 = getResources().getDrawable(R.drawable.fxc_kh_base_video_dialog_notice_bg);
            drawable2 = PictureUtils.setDrawableColor(drawable2, mainColor);
            findViewById(R.id.dialog_notice_frame).setBackgroundDrawable(drawable2);

            Drawable drawable3 = mNoticeDialogClose.getDrawable();
            drawable3 = PictureUtils.setDrawableColor(drawable3, mainColor);
            mNoticeDialogClose.setImageDrawable(drawable3);
            mNoticeDialogTitle.setTextColor(Color.parseColor(mainColor));
        }
    }

    /**
     * Turns on local audio and video capture (id -1) and the speaker, then opens the agent's
     * streams when an agent is known.
     */
    private void initSdkMedia() {
        //采集和上传本地所有视频、音频
        TChatSdk.getInstance().UserAudioControl(-1, true);
        TChatSdk.getInstance().UserVideoControl(-1, true);

        TChatSdk.getInstance().EnableSpeaker(true);

        if (customUser != null) {
            //打开座席端视频、音频
            TChatSdk.getInstance().UserAudioControl(customUser.getUserId(), true);
            TChatSdk.getInstance().UserVideoControl(customUser.getUserId(), true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_v4_tchat_activity_video_witness_lan;
    }

    @Override
    protected void findViews() {
        // Intent extras are read here rather than in initData because the surface callbacks below
        // already depend on customUser.
        customUser = getIntent().getParcelableExtra("customUser");
        mStaffTips = getIntent().getStringExtra("staffTips");
        if (customUser != null) MyLogger.d(customUser.getName());

        holdDown = (TextView) findViewById(R.id.fxc_kh_two_way_hold_down);
        tv_customId = (TextView) findViewById(R.id.fxc_kh_two_way_tv_custom_id);

        tv_userUp = (TextView) findViewById(R.id.fxc_kh_two_way_user_up_text);
        tv_userDown = (TextView) findViewById(R.id.fxc_kh_two_way_user_down_text);

        myView = (SurfaceView) findViewById(R.id.fxc_kh_two_way_sv_local);
        customView = (SurfaceView) findViewById(R.id.fxc_kh_two_way_sv_remote);

        ivHeadRect = (ImageView) findViewById(R.id.iv_video_head_rect);

        msgLayout = (LinearLayout) findViewById(R.id.msg_layout);
        scrollView = (ScrollView) findViewById(R.id.fxc_kh_two_way_scroll_notice);
        scrollViewContent = (RelativeLayout) findViewById(R.id.scrollViewContent);
        mNoticeDialog = findViewById(R.id.dialog_notice_layout);
        mNoticeDialogTitle = findViewById(R.id.dialog_notice_title);
        mNoticeDialogContent = findViewById(R.id.dialog_notice_content);
        mNoticeDialogClose = findViewById(R.id.dialog_notice_close);

        mSwitchCamera = (ImageView) findViewById(R.id.switch_camera);

        //初始化视频窗口
        customView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        customView.setZOrderOnTop(true);


        SurfaceHolder surfaceHolder = customView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                MyLogger.d("customView surfaceCreated");
                if (customUser == null) {
                    return;
                }
                MyLogger.e("cUserID == " + customUser.getUserId());
                // Passes isFrontCamera to the remote stream as well, so its value at surface
                // creation time applies.
                TChatSdk.getInstance().ShowUserVideo(customUser.getUserId(), customSurface, isFrontCamera);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (customUser != null) {
                    TChatSdk.getInstance().StopUserVideo(customUser.getUserId());
                }
            }
        });
        // Taken right after adding the callback; the same Surface object is later handed to
        // ShowUserVideo.
        customSurface = surfaceHolder.getSurface();
        surfaceHolder.setKeepScreenOn(true);

        myView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        SurfaceHolder myViewHolder = myView.getHolder();
        myViewHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                TChatSdk.getInstance().RotateUserVideo(-1, isFrontCamera ? 90 : 270);
                TChatSdk.getInstance().UserVideoControl(-1, true);
                TChatSdk.getInstance().ShowUserVideo(-1, mSurface, true);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                TChatSdk.getInstance().StopUserVideo(-1);
            }
        });

        mSurface = myViewHolder.getSurface();
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new VideoPresenter(this, transformer);
        queueParams = (HashMap<String, String>) getIntent().getSerializableExtra("intent_all_params");
        mRequestHeaders = (HashMap<String, String>) getIntent().getSerializableExtra("requestHeaders");
        holdDownText = queueParams.get("hangUpText");
        msgTextSize = queueParams.get("msgTextSize");
    }

    @Override
    protected void initViews() {
        selectCam(CAMERA_NAME_FRONT);

        if (customUser != null) {
            if (transformer.getServiceTipString() != null) {
                tv_customId.setText(transformer.getServiceTipString() + "：" + customUser.getName());
            } else {
                tv_customId.setText("客服：" + customUser.getName());
            }
        }

        if (!TextUtils.isEmpty(mStaffTips)) {
            tv_customId.setText(mStaffTips);
        }

        tv_customId.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(msgTextSize)) {
            tv_customId.setTextSize(Float.parseFloat(msgTextSize));
        }

        if ("1".equals(transformer.getIsShowSwitchCameraBtn())) {
            mSwitchCamera.setVisibility(View.VISIBLE);
        }

        // "0" shows only the agent video and "1" only the local video; any other value leaves both
        // as laid out.
        if (transformer.getShowVideoKinds() != null) {
            if ("0".equals(transformer.getShowVideoKinds())) {
                myView.setVisibility(View.INVISIBLE);
                customView.setVisibility(View.VISIBLE);
            } else if ("1".equals(transformer.getShowVideoKinds())) {
                myView.setVisibility(View.VISIBLE);
                customView.setVisibility(View.INVISIBLE);
            }
        }
        ivHeadRect.setVisibility("1".equals(transformer.getIsShowHeadRect()) ? View.VISIBLE : View.GONE);
        // The hang-up button is hidden only for "0"; showLeaveNotice checks the same flag to block
        // leaving.
        holdDown.setVisibility("0".equals(transformer.getIsShowHangUp()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(holdDownText)) {
            holdDown.setText(holdDownText);
        }
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        wakeLock = pm.newWakeLock(
                (PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), "TwoWayVideoActivity");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (transformer == null) {
            return;
        }

        initMainColor();
        TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_ROOM_START, createEventParams(null, null));
        // Starts the presenter before local and remote capture are enabled by initSdkMedia.
        mPresenter.start();

        //采集和上传音视频
        initSdkMedia();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (customUser != null) {
            //停止音视频
            TChatSdk.getInstance().UserVideoControl(customUser.getUserId(), false);
            TChatSdk.getInstance().UserAudioControl(customUser.getUserId(), false);
        }

        TChatSdk.getInstance().UserAudioControl(-1, false);
        TChatSdk.getInstance().UserVideoControl(-1, false);

        TChatSdk.getInstance().EnableSpeaker(false);
        TChatSdk.getInstance().Logout();
        TChatSdk.getInstance().Release();
        mPresenter.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int volume = TChatSdk.getInstance().AudioGetVolume(2);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volume--;
                if (volume < 0) {
                    volume = 0;
                }
                TChatSdk.getInstance().AudioSetVolume(2, volume);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                volume++;
                if (volume > 100) {
                    volume = 100;
                }
                TChatSdk.getInstance().AudioSetVolume(2, volume);
                break;
            case KeyEvent.KEYCODE_BACK:
                showLeaveNotice();
                break;
        }
        return false;
    }

    @Override
    public void setPresenter(VideoContract.Presenter presenter) {
    }

    @Override
    public void updateTextlist(ChatBean bean) {

        if (bean == null) return;

        String content = bean.getContent();

        if (TextUtils.isEmpty(content)) return;

        if (content != null && content.startsWith("USR:1001:")) { // 弹窗提示信息，无需滚动提示
            showNoticeDialogMsg(bean.getContent().replace("USR:1001:", ""));
            return;
        } else if (content != null && content.startsWith("USR:1002:")) { // Toast提示信息
            showToastMsg(bean.getContent().replace("USR:1002:", ""));
            return;
        }

        if (content != null) {

            msgLayout.setVisibility(View.VISIBLE);

            String msgContent = content;
            if (content.startsWith("USR:0:")) {
                msgContent = content.replace("USR:0:", "");
            }
            View item = View.inflate(this, R.layout.fxc_kh_tchat_msg_item, null);
            TextView message_content = (TextView) item.findViewById(R.id.tv_message_content);

            // 文本内容
            message_content.setText(msgContent);

            if (!TextUtils.isEmpty(msgTextSize)) {
                message_content.setTextSize(Float.parseFloat(msgTextSize));
            }

            msgLayout.addView(item);
            // Scrolls after the item is added so the newest message stays in view.
            scrollToBottom(scrollView, scrollViewContent);

        }
    }

    @Override
    public void userVideoReady(int userID, int width, int height) {
        if (width == 0 || height == 0) return;

        if (userID == -1) {
            adjustLocalVideo(width, height);
        } else {
            adjustRemoteVideo(width, height);
        }
    }

    /**
     * Sizes the local preview's parent to the screen width and to the video's aspect ratio. For
     * example, a 480x640 video on a 1080-wide screen gives 1080*640/480 = 1440 px high; on a 1280
     * px screen the top margin is -(1440-1280)/2 = -80, which centres the overflow. The parent
     * must use FrameLayout.LayoutParams for the cast to succeed.
     */
    public void adjustLocalVideo(int width, int height) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        float displayWidth = dm.widthPixels;
        float displayHeight = displayWidth * height / width;

        ViewGroup parent = (ViewGroup) myView.getParent();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) parent.getLayoutParams();
        lp.width = (int) displayWidth;
        lp.height = (int) displayHeight;

        if (displayHeight > dm.heightPixels) {
            int offset = (int) -((displayHeight - dm.heightPixels) / 2.0f);
            lp.setMargins(0, offset, 0, 0);
        }
        parent.setLayoutParams(lp);

        // 隐藏再显示以强制刷新视频窗口
        myView.setVisibility(View.GONE);
        myView.invalidate();
        myView.setVisibility(View.VISIBLE);
        myView.invalidate();

        RelativeLayout rl_local = (RelativeLayout) findViewById(R.id.frame_local_area);

        ViewGroup.LayoutParams lparams = rl_local.getLayoutParams();
        // The outer local area is pinned to the full screen so the oversized preview is clipped by
        // it.
        lparams.width = (int) dm.widthPixels;
        lparams.height = (int) dm.heightPixels;
        rl_local.setLayoutParams(lparams);
    }

    /**
     * Keeps the agent frame's current width and derives the height from the video ratio. For
     * example, a width of 300 with a 480x640 video gives 300*640/480 = 400.
     */
    public void adjustRemoteVideo(int width, int height) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.fxc_kh_two_way_custom_surface);
        ViewGroup.LayoutParams lparams = rl.getLayoutParams();
        lparams.height = (int) ((float) lparams.width * height / width);
        rl.setLayoutParams(lparams);

        // 隐藏再显示以强制刷新视频窗口
        customView.setVisibility(View.GONE);
        customView.invalidate();
        customView.setVisibility(View.VISIBLE);
        customView.invalidate();

        rl.setVisibility(View.GONE);
        rl.invalidate();
        rl.setVisibility(View.VISIBLE);
        rl.invalidate();
    }

    @Override
    protected void setListeners() {
        holdDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveNotice();
            }
        });

        mNoticeDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoticeDialog.setVisibility(View.GONE);
            }
        });

        mSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.clickTooFast("mSwitchCamera", 1500)) {
                    return;
                }

                switchCam();
            }
        });
    }

    /**
     * 接收透明消息
     *
     * @param s 透明消息
     **/
    @Override
    public void receiverTransbuff(String s) {
        try {
            Map<String, String> map = createEventParams(null, null);
            map.put("message", s);
            // Wrapped in a catch-all so a statistics failure cannot stop the result handling
            // below.
            TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.valueOf("VIDEO_WITNESS_ROOM_RESULT"), map);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (transformer.getIsRejectToH5().equals("1")) {
            postWitnessResultToH5(s, s, "rejectReason");
            finish();
            return;
        }

        if (s.equals(VideoConstants.WITNESS_SUCCESS)) {
            postWitnessResultToH5("0", "视频见证成功");
            finish();
            TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_ROOM_SUCCESS, createEventParams("0", "视频见证成功"));
            return;
        }

        if (s.contains(VideoConstants.SEAT_REFRESH_IE)) {// 坐席刷新IE，做单独处理
            Common.tips(TChatVideoWitnessActivityNewLan.this, "坐席正在刷新界面，请稍后...");
            return;
        }

        onResultReject(s);
        finish();
    }

    /**
     * 视频见证出错
     */
    @Override
    public void linkClose(boolean isFromUser) {
        CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                if (which == KeyEvent.KEYCODE_VOLUME_UP) {
                    exitRoomRequest("1");
                    finish();
                    TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_ROOM_ERROR,
                            createEventParams((isFromUser ? VideoConstants.ERROR_CODE_SERVICE_CONNECT_ERROR : VideoConstants.ERROR_CODE_LOCAL_CONNECT_ERROR) + "",
                                    isFromUser ? "座席端网络连接异常" : "网络连接异常"
                            ));
                }
                return true;
            }
        });
        CommonAlertDialog.showDialog(this, isFromUser ? "座席端网络连接异常,请退出重试!" : "网络连接异常,请退出重试!", "确定", null);
    }

    /**
     * 判读网速
     *
     * @param upVideoRate 上行
     * @param dnVideoRate 下行
     */
    @Override
    public void netBitrate(int upVideoRate, int dnVideoRate) {
        // Updates only when both rates are positive, so otherwise the last shown values stay on
        // screen.
        if (upVideoRate > 0 && dnVideoRate > 0) {
            tv_userUp.setText("上行：" + upVideoRate + "KB/S");
            tv_userDown.setText("下行：" + dnVideoRate + "KB/S");
        }
    }

    /**
     * Expects at least two colon-separated parts. videoFlag is the last character of the second
     * part, forced to '7' when that part starts with "3"; a non-empty third part, present only
     * when there are exactly three parts, becomes the reason, otherwise the default reject text is
     * used. For example, "a:12:why" gives videoFlag '2' and reason "why".
     */
    private void onResultReject(String s) {
        MyLogger.e("坐席驳回透明消息 == " + s);
        String[] trans_array = s.split(":");
        String transStr = s.split(":")[1];
        char videoFlag = transStr.charAt(transStr.length() - 1);
        if (transStr.startsWith("3")) {
            videoFlag = '7';
        }
        String rejectReason;

        if (trans_array.length == 3 && !TextUtils.isEmpty(trans_array[2])) {
            rejectReason = trans_array[2];
        } else {
            rejectReason = "驳回";
        }

        MyLogger.e("videoFlag == " + String.valueOf(videoFlag) + "rejectReason == " + rejectReason);
        postWitnessResultToH5(String.valueOf(videoFlag), rejectReason);

        TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_ROOM_REJECT, createEventParams(null, rejectReason));
    }

    private void postWitnessResultToH5(final String videoFlag, final String rejectReason) {
        // The two-argument form sends no "message" key.
        postWitnessResultToH5(null, videoFlag, rejectReason);
    }

    /**
     * 将见证结果回传给H5，未被回调处理时以消息方式发送
     */
    private void postWitnessResultToH5(final String message, final String videoFlag, final String rejectReason) {
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                JSONObject js = new JSONObject();
                try {
                    if (message != null) {
                        js.put("message", message);
                    }
                    if (videoFlag != null) {
                        js.put("videoFlag", videoFlag);
                    }
                    if (rejectReason != null) {
                        js.put("rejectReason", rejectReason);
                    }

                    if (!setCallbackResult(js)) {
                        AppMessage appMessage = new AppMessage(transformer.getModuleName(), 60051, js);
                        MessageManager.getInstance(TChatVideoWitnessActivityNewLan.this).sendMessage(appMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /*显示信息框*/
    private void showNoticeDialogMsg(String msg) {
        try {
            JSONObject js = new JSONObject(msg);
            String action = js.optString("action", "1");// 0 隐藏 1 显示
            if ("1".equals(action)) {
                mNoticeDialog.setVisibility(View.VISIBLE);
                String title = js.optString("title");
                String content = js.optString("content");
                String isClosable = js.optString("isClosable", "1"); // 是否可点击X去除;0: 不可点击; 1:可点击

                if (TextUtils.isEmpty(title)) {
                    mNoticeDialogTitle.setVisibility(View.GONE);
                } else {
                    mNoticeDialogTitle.setVisibility(View.VISIBLE);
                }

                mNoticeDialogTitle.setText(title);
                mNoticeDialogContent.setText(content);
                mNoticeDialogClose.setVisibility("1".equals(isClosable) ? View.VISIBLE : View.GONE);
            } else {
                mNoticeDialog.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread, since the caller may not be on it; it shows a centred short toast
     * with red text in a custom layout.
     */
    private void showToastMsg(final String msgContent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    View view = View.inflate(TChatVideoWitnessActivityNewLan.this, R.layout.fxc_kh_tchat_toast_msg, null);
                    TextView message_content = (TextView) view.findViewById(R.id.tv_message_content);
                    message_content.setText(msgContent);
                    message_content.setTextColor(Color.parseColor("#FF0000"));

                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(view);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
        }
        CommonAlertDialog.dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    /**
     * Builds the cancel-queue request from the transformer's base parameters and fixed user,
     * branch, biz_type and abnormal_exit values. queueParams is merged last, so its keys override
     * same-named keys.
     */
    public void exitRoomRequest(String isAbnormalExit) {

        HashMap requestMap = transformer.createParameterMap();

        requestMap.put("user_id", transformer.getUserId());
        requestMap.put("branch_id", transformer.getOrgId());
        requestMap.put("biz_type", "1");
        requestMap.put("abnormal_exit", isAbnormalExit);

        if (queueParams != null) {
            requestMap.putAll(queueParams);
        }

        CancelQueueRequest request = new CancelQueueRequest(requestMap, mRequestHeaders, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // error_no defaults to -1 when missing, so an unparsable reply takes the generic
                // error branch. 0 does nothing. -999 and -10001 go to the login-timeout hook, with
                // a logout dialog if that hook does not handle it. Any other value shows the error
                // text and finishes.
                int errorNo = response.optInt("error_no", -1);
                final String errorInfo = response.optString("error_info", "funcNo_501302:服务器异常了！");
                if (errorNo == 0) {

                } else if (errorNo == -999 || errorNo == -10001) {
                    boolean handle = TKOpenPluginManager._notifyLoginTimeout(TChatVideoWitnessActivityNewLan.this, transformer.getUrl());
                    if (!handle) {
                        showLogoutNoticeDialog(-999, errorInfo);
                    }
                } else {
                    Common.tips(TChatVideoWitnessActivityNewLan.this, errorInfo);
                    finish();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }
        });
        startTask(request);
    }

    /**
     * 提示是否离开视频坐席
     */
    private void showLeaveNotice() {
        if ("0".equals(transformer.getIsShowHangUp())) {
            Common.tips(this, "视频见证过程中，请不要离开");
            return;
        }

        CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                if (which == KeyEvent.KEYCODE_VOLUME_UP) {
                    TChatSdk.getInstance().TransBuffer(customUser.getUserId(), VideoConstants.USER_LEAVE_ROOM.getBytes(),
                            VideoConstants.USER_LEAVE_ROOM.length());
                    postWitnessResultToH5("20000", "20000", null);
                    finish();
                    TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_ROOM_HOLD_DOWN, createEventParams(null, null));
                }
                return true;
            }
        });
        CommonAlertDialog.showDialog(TChatVideoWitnessActivityNewLan.this, "您当前正在视频见证中,确定离开见证吗?", "确定", "取消");
    }

    /**
     * Leaves the device unchanged when the current camera name already contains the wanted name.
     * Otherwise it selects the first device, of type 1, whose name contains it; if none matches,
     * nothing changes.
     */
    private void selectCam(String cameraIndex) {
        String curCamera = TChatSdk.getInstance().GetCurDevice(1);
        if (curCamera == null || !curCamera.contains(cameraIndex)) {
            int deviceCount = TChatSdk.getInstance().GetDeviceNum(1);
            for (int index = 0; index < deviceCount; index++) {
                String deviceName = TChatSdk.getInstance().GetDeviceName(1, index);

                if (deviceName.contains(cameraIndex)) {
                    TChatSdk.getInstance().SelectDevice(1, deviceName);
                    break;
                }
            }
        }
    }

    /**
     * Capture is stopped and rendering halted before the device is changed, then rotation, capture
     * and drawing into the same mSurface are restored for the new camera.
     */
    private void switchCam() {
        TChatSdk.getInstance().UserVideoControl(-1, false);
        TChatSdk.getInstance().StopUserVideo(-1);

        isFrontCamera = !isFrontCamera;

        selectCam(isFrontCamera ? CAMERA_NAME_FRONT : CAMERA_NAME_BACK);

        TChatSdk.getInstance().RotateUserVideo(-1, isFrontCamera ? 90 : 270);
        TChatSdk.getInstance().UserVideoControl(-1, true);
        TChatSdk.getInstance().ShowUserVideo(-1, mSurface, isFrontCamera);
    }

    /**
     * 根据会话滚动到底部
     */
    public static void scrollToBottom(final ScrollView scroll, final View inner) {
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) return;

                int h = inner.getMeasuredHeight() - scroll.getHeight();
                if (h < 0) h = 0;
                scroll.smoothScrollTo(0, h);
            }
        });
    }
}
