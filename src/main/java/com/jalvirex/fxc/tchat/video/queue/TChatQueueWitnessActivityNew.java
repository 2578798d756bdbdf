/*
 * Shows a waiting screen while the user queues for a video witness session with a staff seat, and
 * hands off to the witness screen once a seat is matched. initData builds the SDK and a
 * QueuePresenter from the intent parameters, and onCreate starts that presenter. The presenter
 * then reports queue results through refreshQueueView. When a result gives position 0, the room
 * address is parsed and queue polling stops. The chain connectServer → connectSuccess → login →
 * loginSuccess → enterRoom → enterRoomSuccess then runs and ends in gotoWitness. Failures,
 * timeouts and user hang-ups instead go through finishVideo, which tears down the SDK session and
 * posts a result JSON to the H5 side. Statistic events built by createEventParams mark each stage.
 */
package com.jalvirex.fxc.tchat.video.queue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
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
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.fxc.open.base.tools.StatusBarUtil;
import com.jalvirex.fxc.open.base.widget.CommonAlertDialog;
import com.jalvirex.fxc.tchat.R;
import com.jalvirex.fxc.tchat.data.UserBean;
import com.jalvirex.fxc.tchat.video.base.VideoConstants;
import com.jalvirex.fxc.tchat.video.witness.TChatVideoWitnessActivityNew;
import com.jalvirex.tchat.TChatSdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TChatQueueWitnessActivityNew extends OpenAcBaseActivity implements QueueContract.View {

    /**
     * Fallback queue text with one %s slot; for example position 3 gives "您当前排在第3位".
     */
    private static String NOTICE_APPLY_POSITION = "您当前排在第%s位";
    /**
     * Queue position that means a room has been assigned and the connect chain should begin.
     */
    public static final int INT_ZERO = 0;

    private QueueContract.Presenter mPresenter;
    /**
     * Set true once connectServer runs; the hang-up paths use it to choose the CONNECT or the
     * QUEUE hold-down event.
     */
    private boolean isStartConnect;
    private TextView holdDown;
    private View queueStateView;
    private ImageView videoLoading, loadingSeatsIcon;
    private View titleBar, ivBack;
    private TextView queueStateNotice, queueCountNotice, tvLoadingCount;
    private PowerManager.WakeLock wakeLock;

    /**
     * Parameters read from the "intent_all_params" extra, with the "requestHeaders" entry removed.
     * They go to the presenter and are forwarded unchanged to the witness screen.
     */
    private HashMap<String, String> queueParams;

    /**
     * Raw JSON text of the headers. mRequestHeaders holds the same keys flattened to strings, or
     * stays null when absent or unparsable.
     */
    private String requestHeaders;
    private HashMap<String, String> mRequestHeaders;

    private TChatSdk mTChatSdk;

    /**
     * Word substituted for %s by formatWithServiceTip; initData replaces it when the transformer
     * supplies a non-null value.
     */
    private String serviceTipName = "坐席";
    /**
     * Starts at MAX_VALUE so that the first positive position is always accepted; after that the
     * shown position only decreases unless isShowTruePosition is set.
     */
    private int mLastQueueLocation = Integer.MAX_VALUE;

    /**
     * Last "staff_exist" value from a queue result, and "" until the first one arrives. A value of
     * "false" makes a user exit report the no-staff-online code instead of user-cancel.
     */
    private String staff_exist = "";

    /**
     * Built lazily and reused, so every event shares one map whose error fields are overwritten on
     * each call.
     */
    private HashMap<String, String> eventParams;
    /**
     * Staff user from the first enterRoomSuccess; once non-null it blocks a second handoff.
     */
    private UserBean customUser;
    private String mStaffTips;
    private String queueLocationMsg;
    /**
     * Set once a usable room address is parsed, after which refreshQueueView drops further
     * results; cleared in initData and onDestroy.
     */
    boolean hasMatch;
    /**
     * True only when the "isShowTruePosition" parameter is exactly "1".
     */
    private boolean isShowTruePosition;

    private void applyVideoConfig() {
    }

    /**
     * Starts the connect chain; the outcome comes back through connectSuccess or a failure
     * callback. The queue-succeeded event is sent right away, and isStartConnect switches later
     * hang-ups to the connect-stage event.
     */
    private void connectServer(String ip, int port) {
        MyLogger.e("连接视频服务器 ip = " + ip + " port = " + port);
        mPresenter.connect(ip, port);
        TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_SUCCEED, createEventParams(null, null));
        isStartConnect = true;
    }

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
     * 视频见证结束，把结果回传给H5并关闭页面
     *
     * @param isError   是否是失败结束
     * @param errorNo   错误码
     * @param errorInfo 错误描述
     * @param message   流程结束原因
     */
    private void finishVideo(boolean isError, String errorNo, String errorInfo, String message) {
        // Logs out and releases the SDK singleton and cancels presenter requests before the result
        // is reported and the activity finishes.
        TChatSdk.getInstance().Logout();
        TChatSdk.getInstance().Release();
        mPresenter.cancelRequest();
        // Empty or null arguments are left out. For example, a user hang-up produces
        // {"error_info":"用户主动挂断","message":"20000"} with no error_no.
        JSONObject resultObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(errorNo)) {
                resultObj.put("error_no", errorNo);
            }
            if (!TextUtils.isEmpty(errorInfo)) {
                resultObj.put("error_info", errorInfo);
            }
            if (!TextUtils.isEmpty(message)) {
                resultObj.put("message", message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postWitnessResultToH5(resultObj);
        finish();
    }

    /**
     * For example, "无%s在线" with the default word gives "无坐席在线"; a format without %s comes back
     * unchanged.
     */
    private String formatWithServiceTip(String format) {
        return String.format(format, serviceTipName);
    }

    /**
     * Does nothing until enterRoomSuccess has stored the staff user. It passes the transformer,
     * staff user, staff tips, queue params and header map to the witness screen, then finishes
     * this one. Unlike the failure paths it does not log out or release the SDK.
     */
    private void gotoWitness() {
        if (customUser != null) {
            Intent intent = new Intent(this, TChatVideoWitnessActivityNew.class);
            intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
            MyLogger.d(customUser.getUserId() + "sdsd");
            intent.putExtra("customUser", customUser);
            intent.putExtra("staffTips", mStaffTips);
            intent.putExtra("intent_all_params", queueParams);
            intent.putExtra("requestHeaders", mRequestHeaders);
            startActivity(intent);
            finish();
            TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_SUCCESS, createEventParams(null, null));
        }
    }

    /**
     * Runs only when a main color is configured. It tints the title bar, status bar, queue badge,
     * loading image, seat icon, count text and hang-up text. Color.parseColor throws
     * IllegalArgumentException on a malformed color string.
     */
    private void initMainColor() {
        String main_color = transformer.getMainColor();
        if (!TextUtils.isEmpty(main_color)) {
            titleBar.setBackgroundColor(Color.parseColor(main_color));
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setRootViewFitsSystemWindows(this, true);
            StatusBarUtil.setStatusBarColor(this, Color.parseColor(main_color));

            Resources resource = getResources();
            Drawable orignalDrawable = resource.getDrawable(R.drawable.fxc_kh_base_video_queue_count_bg);
            Drawable queueDrawable = PictureUtils.setDrawableColor(orignalDrawable, main_color);
            queueStateView.setBackgroundDrawable(queueDrawable);

            Drawable originalAvatar = videoLoading.getDrawable();
            Drawable avatarDrawable = PictureUtils.setDrawableColor(originalAvatar, main_color);
            videoLoading.setImageDrawable(avatarDrawable);

            Drawable orignalSeatIcon = loadingSeatsIcon.getDrawable();
            Drawable seatIconDrawable = PictureUtils.setDrawableColor(orignalSeatIcon, main_color);
            loadingSeatsIcon.setImageDrawable(seatIconDrawable);

            tvLoadingCount.setTextColor(Color.parseColor(main_color));
            holdDown.setTextColor(Color.parseColor(main_color));
        }
    }

    /**
     * Must run before the presenter is created, because the presenter receives mTChatSdk. The
     * external cache directory is used when present, otherwise the internal cache directory.
     */
    private void initSDK() {
        mTChatSdk = TChatSdk.getInstance();
        mTChatSdk.InitSDK(getApplicationContext(), 0);
        mTChatSdk.ActiveCallLog(true);
        mTChatSdk.SetServerAuthPass("SERVER_AUTH_PASS_PLACEHOLDER");
        // 6: SDK 根目录
        mTChatSdk.SetSDKOptionString(6, (getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir()).getAbsolutePath());
        // 2: SDK 版本号
        MyLogger.e("sdkVersion == " + mTChatSdk.GetSDKOptionInt(2));
    }

    /**
     * Runs on the framework handler. If setCallbackResult returns false, the result is instead
     * sent as an AppMessage addressed to the transformer's module name.
     */
    private void postWitnessResultToH5(final JSONObject result) {
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!setCallbackResult(result)) {
                    AppMessage appMessage = new AppMessage(transformer.getModuleName(), 60051, result);
                    MessageManager.getInstance(TChatQueueWitnessActivityNew.this).sendMessage(appMessage);
                }
            }
        });
    }

    @Override
    public void connectSuccess() {
        MyLogger.e("asos", "连接视频服务成功,去登录 userId = " + transformer.getUserId());
        mPresenter.login(transformer.getUserId(), "LOGIN_PASSWORD_PLACEHOLDER");
    }

    @Override
    public void enterRoomFailure() {
        Common.tips(this, "进入房间失败,请重新发起视频见证");
        finishVideo(true, null, formatWithServiceTip("进入房间失败"), null);
        TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_ERROR, createEventParams(VideoConstants.ERROR_CODE_ENTERROOM_ERROR + "", "进入房间失败"));
    }

    @Override
    public void enterRoomSuccess(UserBean staffUser) {
        if (customUser == null) {
            customUser = staffUser;
            gotoWitness();
        }
    }

    @Override
    protected void findViews() {
        titleBar = findViewById(R.id.title);
        holdDown = (TextView) findViewById(R.id.fxc_kh_two_way_hold_down);
        ivBack = findViewById(R.id.iv_back);
        queueStateNotice = (TextView) findViewById(R.id.tv_witnessing_hint);
        queueCountNotice = (TextView) findViewById(R.id.tv_queue_count_hint);
        tvLoadingCount = (TextView) findViewById(R.id.tv_video_loading_count);
        loadingSeatsIcon = (ImageView) findViewById(R.id.tv_video_loading_seats);

        videoLoading = (ImageView) findViewById(R.id.iv_video_loading);
        queueStateView = findViewById(R.id.rl_queue_state);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_v4_tchat_activity_apply_video;
    }

    /**
     * Order matters here: the SDK and the parsed headers must exist before the presenter is built
     * with them. Removing "requestHeaders" from queueParams keeps the header JSON out of the plain
     * parameters. If that JSON is invalid, the JSONObject constructor throws before the map is
     * created, so mRequestHeaders stays null.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void initData() {
        super.initData();
        if (transformer.getServiceTipString() != null) {
            serviceTipName = transformer.getServiceTipString();
        }
        hasMatch = false;
        initSDK();
        applyVideoConfig();
        queueParams = (HashMap<String, String>) getIntent().getSerializableExtra("intent_all_params");
        if (queueParams != null && queueParams.containsKey("requestHeaders")) {
            requestHeaders = queueParams.remove("requestHeaders");
            if (requestHeaders != null) {
                try {
                    JSONObject jsonObject = new JSONObject(requestHeaders);
                    Iterator keys = jsonObject.keys();
                    mRequestHeaders = new HashMap<>();
                    String key;
                    String value;
                    while (keys.hasNext()) {
                        key = (String) keys.next();
                        value = jsonObject.optString(key);
                        mRequestHeaders.put(key, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // queueLocationMsg is an optional template in which "{queue_location}" is replaced by the
        // displayed position.
        isShowTruePosition = queueParams != null && "1".equals(queueParams.get("isShowTruePosition"));
        queueLocationMsg = queueParams != null ? queueParams.get("queueLocationMsg") : null;

        mPresenter = new QueuePresenter(this, transformer, queueParams, mRequestHeaders, mTChatSdk);
    }

    @Override
    protected void initViews() {
        // Starts in the "connecting" state with the count hidden and the seat icon shown. The
        // loading image spins about its center, one full turn every 2000 ms, forever.
        queueStateNotice.setText(formatWithServiceTip("正在为您连接%s,请耐心等候..."));
        queueCountNotice.setVisibility(View.GONE);
        tvLoadingCount.setVisibility(View.GONE);
        loadingSeatsIcon.setVisibility(View.VISIBLE);

        Animation animation = new RotateAnimation(0.0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        animation.setStartOffset(10);
        videoLoading.setAnimation(animation);
    }

    @Override
    public void loginFailure() {
        MyLogger.e("asos", "登录失败");
        Common.tips(this, "登录视频服务器失败,请重新发起视频见证");
        finishVideo(true, null, "登录视频服务器失败", null);
        TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_ERROR, createEventParams(VideoConstants.ERROR_CODE_CONNECT_SERVER_ERROR + "", "登录视频服务器失败"));
    }

    @Override
    public void loginSuccess() {
        MyLogger.e("asos", "登录成功,准备进入房间");
        mPresenter.enterRoom(transformer.getmRoomId(), "");
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen bright while queuing; the lock is acquired in onStart and released in
        // onStop.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "SingleWayVideoActivity");
        // Without a transformer, no color is applied, no start event is sent and the presenter is
        // not started. mPresenter is created in initData, so that must have run before start() is
        // called.
        if (transformer != null) {
            initMainColor();
            TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_START, createEventParams(null, null));
            mPresenter.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.stop();
        }
        customUser = null;
        hasMatch = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled as a hang-up and true is returned, so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishVideo(false, null, "用户主动挂断", "20000");
            // Before connecting, with staff_exist "false", this sends QUEUE_HOLD_DOWN with the
            // no-staff-online code; any other staff_exist value sends the user-cancel code.
            TKStatisticEventHelper.getInstance().onEvent(isStartConnect ? StatisticEvent.VIDEO_WITNESS_CONNECT_HOLD_DOWN : StatisticEvent.VIDEO_WITNESS_QUEUE_HOLD_DOWN,
                    createEventParams("false".equals(staff_exist) ? VideoConstants.ERROR_CODE_NO_STAFF_ONLINE + "" : VideoConstants.ERROR_CODE_USER_CANCEL + "", "用户主动退出"));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        MyLogger.e("camera activity onPause");
        // Any open alert dialog is closed when the screen leaves the foreground.
        CommonAlertDialog.dismissDialog();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        MyLogger.e("camera activity onResume");
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the release in onStop, so the lock is held only while the activity is
        // visible.
        wakeLock.acquire();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    public void onWaitingSeat() {
        queueStateNotice.setText(formatWithServiceTip("等待%s进入视频,请稍后..."));
    }

    @Override
    public void onWaitingTimeout() {
        Common.tips(this, formatWithServiceTip("%s忙碌中,请稍后再试"));
        finishVideo(true, null, formatWithServiceTip("%s忙碌中,请稍后再试"), null);
        TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_ERROR, createEventParams(VideoConstants.ERROR_CODE_SERVICE_ENTERROOM_TIMEOUT + "", "等待坐席进入房间超时"));
    }

    @Override
    public synchronized void refreshQueueView(JSONObject results) {
        MyLogger.e(results.toString());
        if (hasMatch) {//过滤重复的请求
            return;
        }
        //结果体是数组格式，取第一个元素
        try {
            // A result without a "results" array throws JSONException, which is caught below and
            // leaves the view unchanged.
            JSONObject resultsObj = results.getJSONArray("results").getJSONObject(0);
            // A missing staff_exist is treated as "false", which leads to the no-staff-online
            // branch.
            staff_exist = resultsObj.optString("staff_exist", "false");
            if (staff_exist.equals("true")) {
                String queueLocationStr = resultsObj.optString("queue_location");
                String message = resultsObj.optString("message");
                MyLogger.e("asos", queueLocationStr);
                // If queue_location is empty, -999 is handled by the busy check below, so it never
                // reaches the queue-position branch.
                int queueLocation = TextUtils.isEmpty(queueLocationStr) ? -999 : Integer.parseInt(queueLocationStr);
                // A position of -1 means waiting for the seat to confirm; the count is hidden.
                if (queueLocation == -1) {
                    queueStateNotice.setText(formatWithServiceTip("正在等待%s确认,请稍候..."));
                    queueCountNotice.setVisibility(View.GONE);
                    tvLoadingCount.setVisibility(View.GONE);
                    loadingSeatsIcon.setVisibility(View.VISIBLE);
                    return;
                }
                if (queueLocation == -999) {
                    queueStateNotice.setText(formatWithServiceTip("%s忙碌中，请稍候..."));
                    queueCountNotice.setVisibility(View.GONE);
                    tvLoadingCount.setVisibility(View.GONE);
                    loadingSeatsIcon.setVisibility(View.VISIBLE);
                    return;
                }

                // The room string splits into host, port and room id. A bracketed host is cut out
                // whole first, so its own colons do not split it.
                if (queueLocation == INT_ZERO) { // 0进入房间
                    String serverRoomNo = resultsObj.optString("server_roomNo", "0");
                    String staffTips = resultsObj.optString("staff_tips");
                    String[] roomInfo;
                    if (serverRoomNo.contains("[") && serverRoomNo.contains("]")) {
                        // For example, "[h:h]:8906:12" gives firstNode "[h:h]", then ":8906:12"
                        // splits into ["", "8906", "12"], and slot 0 is replaced by "[h:h]".
                        String firstNode = serverRoomNo.substring(serverRoomNo.indexOf("["), serverRoomNo.indexOf("]") + 1);
                        roomInfo = serverRoomNo.substring(serverRoomNo.indexOf("]") + 1).split(":");
                        roomInfo[0] = firstNode;
                    } else {
                        roomInfo = serverRoomNo.split(":");
                    }
                    // The default "0" splits into one part, so a missing server_roomNo ends the
                    // session here with the queue error code.
                    if (roomInfo.length < 3) {
                        toastErrorMsg(VideoConstants.ERROR_CODE_QUEUE_ERROR, "获取房间号异常，请重试!", true);
                        return;
                    }
                    // Set only after the address has parsed, so a malformed result does not block
                    // later results.
                    hasMatch = true;
                    queueStateNotice.setText("正在进入视频房间，请稍候...");
                    queueCountNotice.setVisibility(View.GONE);
                    tvLoadingCount.setVisibility(View.GONE);
                    loadingSeatsIcon.setVisibility(View.VISIBLE);
                    String ip;
                    // A configured server IP or port overrides the value from the room string; the
                    // room id always comes from the room string.
                    if (transformer.getVideoServerIP() != null) {
                        ip = transformer.getVideoServerIP();
                    } else {
                        ip = roomInfo[0];
                    }
                    int port;
                    if (transformer.getVideoServerPort() != null) {
                        port = Integer.valueOf(transformer.getVideoServerPort());
                    } else {
                        port = Integer.valueOf(roomInfo[1]);
                    }
                    int roomId = Integer.valueOf(roomInfo[2]);

                    // Queue polling is stopped before connecting, and the room id is saved for
                    // loginSuccess to use when entering the room.
                    mStaffTips = staffTips;
                    mPresenter.stopQueue();
                    transformer.setmRoomId(roomId);
                    connectServer(ip, port);
                    MyLogger.e("ip : " + ip + "port : " + port + "roomName : " + roomId);
                } else { // 排队位置
                    // For example, with a last position of 3 and a new result of 5, the screen
                    // keeps 3 unless isShowTruePosition is set, in which case it shows 5.
                    if (isShowTruePosition || mLastQueueLocation > queueLocation) {
                        mLastQueueLocation = queueLocation; // 真实值
                    }
                    queueStateNotice.setText("正在排队中...");
                    queueCountNotice.setVisibility(View.VISIBLE);
                    tvLoadingCount.setVisibility(View.VISIBLE);
                    loadingSeatsIcon.setVisibility(View.GONE);
                    // Text priority is the configured template first, then the server message,
                    // then the default format.
                    if (!TextUtils.isEmpty(queueLocationMsg)) {
                        queueCountNotice.setText(queueLocationMsg.replace("{queue_location}", String.valueOf(mLastQueueLocation)));
                    } else if (!TextUtils.isEmpty(message)) {
                        queueCountNotice.setText(message);
                    } else {
                        queueCountNotice.setText(String.format(NOTICE_APPLY_POSITION, String.valueOf(mLastQueueLocation)));
                    }
                    tvLoadingCount.setText(mLastQueueLocation + "");
                }
            } else {
                // Any staff_exist value other than "true" shows the no-staff-online state.
                queueStateNotice.setText(formatWithServiceTip("无%s在线"));
                queueCountNotice.setVisibility(View.GONE);
                tvLoadingCount.setVisibility(View.GONE);
                loadingSeatsIcon.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        holdDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishVideo(false, null, "用户主动挂断", "20000");
                TKStatisticEventHelper.getInstance().onEvent(isStartConnect ? StatisticEvent.VIDEO_WITNESS_CONNECT_HOLD_DOWN : StatisticEvent.VIDEO_WITNESS_QUEUE_HOLD_DOWN,
                        createEventParams("false".equals(staff_exist) ? VideoConstants.ERROR_CODE_NO_STAFF_ONLINE + "" : VideoConstants.ERROR_CODE_USER_CANCEL + "", "用户主动退出"));
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishVideo(false, null, "用户主动挂断", "20000");
                TKStatisticEventHelper.getInstance().onEvent(isStartConnect ? StatisticEvent.VIDEO_WITNESS_CONNECT_HOLD_DOWN : StatisticEvent.VIDEO_WITNESS_QUEUE_HOLD_DOWN,
                        createEventParams("false".equals(staff_exist) ? VideoConstants.ERROR_CODE_NO_STAFF_ONLINE + "" : VideoConstants.ERROR_CODE_USER_CANCEL + "", "用户主动退出"));
            }
        });
    }

    @Override
    public void showLogoutDialog() {
        if (TKOpenPluginManager._notifyLoginTimeout(this, transformer.getUrl())) {
            finishVideo(true, "-999", "因为客户端长时间没有操作，您需要重新登陆!", null);
            TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_ERROR, createEventParams(VideoConstants.ERROR_CODE_NOT_LOGIN + "", "因为客户端长时间没有操作，您需要重新登陆"));
        } else {
            showLogoutNoticeDialog(-999, "你还未登录！");
        }
    }

    @Override
    public void showLogoutNoticeDialog(int error_no, String info) {
        // The dialog shows fixed text, whatever error_no and info are passed.
        CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                // Only a click reported with which == 24 ends the session and records the
                // not-logged-in event; other values close nothing here.
                if (which == 24) {
                    finishVideo(true, "-999", "因为客户端长时间没有操作，您需要重新登陆!", null);
                    TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_ERROR, createEventParams(VideoConstants.ERROR_CODE_NOT_LOGIN + "", "因为客户端长时间没有操作，您需要重新登陆"));
                }
                return true;
            }
        });
        CommonAlertDialog.showDialog(this, "因为客户端长时间没有操作，您需要重新登陆!", "确定", null);
    }

    @Override
    public void toastErrorMsg(int errorCode, String msg, boolean finish) {
        Common.tips(this, msg);
        if (finish) {
            finishVideo(true, null, msg, null);
            TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_ERROR, createEventParams(errorCode + "", msg));
        }
    }

    @Override
    public void setPresenter(QueueContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
