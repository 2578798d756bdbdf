/*
 * Runs the video-witness queue screen, from waiting for an agent to handing over to the witness
 * screen. initData starts the TChatSdk singleton, pulls queue settings and request headers out of
 * the intent, and builds a QueuePresenter, which reports server responses through
 * refreshQueueView. When a response gives queue location 0, the room string is parsed, queueing
 * stops, and control runs connect → connectSuccess → login → loginSuccess → enterRoom →
 * enterRoomSuccess → gotoWitness. Hang-ups, failures and timeouts end in finishVideo, which shuts
 * the SDK down and posts an error JSON back. The fields hasMatch, staff_exist and isStartConnect
 * carry state between these callbacks and choose which statistic events are sent.
 */
package com.jalvirex.fxc.tchat.video.queue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.jalvirex.fxc.tchat.video.witness.TChatVideoWitnessActivityNewLan;
import com.jalvirex.tchat.TChatSdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频排队等待
 */

public class TChatQueueWitnessActivityNewLan extends OpenAcBaseActivity implements QueueContract.View {
    /**
     * Intent map from "intent_all_params"; initData removes its "requestHeaders" entry, and the
     * rest goes to the presenter and on to the witness screen.
     */
    private HashMap<String, String> queueParams;
    /**
     * Built on first use by createEventParams and then reused by every later event; only errorNo
     * and event_err change between calls.
     */
    private HashMap<String, String> eventParams;
    /**
     * Stays null when the intent carries no requestHeaders or when its JSON cannot be parsed.
     */
    private HashMap<String, String> mRequestHeaders;
    private QueueContract.Presenter mPresenter;
    private TextView holdDown;
    private UserBean customUser;
    private TChatSdk mTChatSdk;
    private String staffTips;
    private ImageView videoLoading;
    /**
     * Acquired in onStart and released in onStop, so the screen stays bright only while the
     * activity is visible.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Inserted for %s by formatWithServiceTip; a non-null value from transformer replaces this
     * default.
     */
    private String serviceTipName = "坐席";
    /**
     * Last-choice queue text, used only when there is neither a queueLocationMsg template nor a
     * server message.
     */
    private static String NOTICE_APPLY_POSITION = "您当前排在第%s位";
    /**
     * Holds the last staff_exist value from the server and is "" before the first response;
     * "false" makes hang-up events report ERROR_CODE_NO_STAFF_ONLINE.
     */
    private String staff_exist = "";
    private TextView queueStateNotice;
    private TextView queueCountNotice;
    private TextView tvLoadingCount;
    private ImageView loadingSeatsIcon;
    private View queueStateView;
    private View titleBar;
    /**
     * Template whose {queue_location} placeholder is replaced with the shown position.
     */
    private String queueLocationMsg;
    /**
     * True only when the intent value is exactly "1"; then the shown position follows the server,
     * otherwise it can only go down.
     */
    private boolean isShowTruePosition;
    private View ivBack;

    /**
     * Set once a room has been assigned so that refreshQueueView ignores later poll results;
     * onDestroy clears it.
     */
    private boolean hasMatch;

    //排队到座席才算连接成功
    private boolean isStartConnect = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_v4_tchat_activity_apply_video_lan;
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and ON_AFTER_RELEASE
        // keeps it lit for a short while after onStop releases the lock.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "SingleWayVideoActivity");
        // Color setup, the queue-start event and mPresenter.start() run only when transformer is
        // present; start() depends on initData having built mPresenter already.
        if (transformer != null) {
            initMainColor();
            TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_START, createEventParams(null, null));
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(QueueContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void findViews() {
        titleBar = findViewById(R.id.title);
        holdDown = (TextView) findViewById(R.id.fxc_kh_two_way_hold_down);
        ivBack = findViewById(R.id.iv_back);
        queueStateNotice = (TextView) findViewById(R.id.tv_witnessing_hint);
        queueCountNotice = (TextView) findViewById(R.id.tv_queue_count_hint);
        tvLoadingCount = findViewById(R.id.tv_video_loading_count);
        loadingSeatsIcon = findViewById(R.id.tv_video_loading_seats);

        videoLoading = (ImageView) findViewById(R.id.iv_video_loading);

        queueStateView = findViewById(R.id.rl_queue_state);
    }

    @Override
    protected void initData() {
        super.initData();
        if (transformer.getServiceTipString() != null) {
            serviceTipName = transformer.getServiceTipString();
        }
        hasMatch = false;
        // The SDK must exist before the presenter is built, because mTChatSdk is passed into it at
        // the end of this method.
        initSDK();


        applyVideoConfig();
        // May be null when the intent has no such extra; each later read checks for null.
        queueParams = (HashMap<String, String>) getIntent().getSerializableExtra("intent_all_params");
        if (queueParams != null && queueParams.containsKey("requestHeaders")) {
            // Removing the entry keeps the raw header JSON out of the params passed to the
            // presenter and to the witness screen.
            String value = queueParams.remove("requestHeaders");
            if (value != null) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    // Each header value is read with optString, so non-string JSON values are
                    // stored in their string form.
                    Iterator it = jsonObject.keys();
                    mRequestHeaders = new HashMap<String, String>();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        String vs = jsonObject.optString(key);
                        mRequestHeaders.put(key, vs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        isShowTruePosition = queueParams != null && "1".equals(queueParams.get("isShowTruePosition"));
        queueLocationMsg = queueParams != null ? queueParams.get("queueLocationMsg") : null;
        // Must come after initSDK and header parsing, since both results are handed to the
        // presenter here.
        mPresenter = new QueuePresenter(this, transformer, queueParams, mRequestHeaders, mTChatSdk);
    }

    /**
     * Gets the SDK singleton, initialises it with the application context, turns on its call log
     * and logs the SDK version.
     */
    private void initSDK() {
        mTChatSdk = TChatSdk.getInstance();
        mTChatSdk.InitSDK(getApplicationContext(), 0);
        mTChatSdk.ActiveCallLog(true);
        mTChatSdk.SetServerAuthPass("123456");
        MyLogger.e("sdkVersion == " + mTChatSdk.GetSDKOptionInt(2));
    }

    private void applyVideoConfig() {

    }

    @Override
    protected void initViews() {
        // Starts in the same look as the busy states: count text and badge hidden, seat icon
        // shown.
        queueStateNotice.setText(formatWithServiceTip("正在为您连接%s,请耐心等候..."));
        queueCountNotice.setVisibility(View.GONE);
        tvLoadingCount.setVisibility(View.GONE);
        loadingSeatsIcon.setVisibility(View.VISIBLE);
        // Pivots at 0.5 of the view's own width and height, so the loader spins around its centre,
        // once every 2000 ms, without end.
        Animation animation = new RotateAnimation(0.0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 匀速旋转
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        //旋转时间
        animation.setDuration(2000);
        //重复次数
        animation.setRepeatCount(Animation.INFINITE);
        //多长时间开始播放动画
        animation.setStartOffset(10);
        //True的话，动画执行完毕后，View会保持在动画结束时的状态。
        animation.setFillAfter(true);
        videoLoading.setAnimation(animation);
    }

    @Override
    protected void setListeners() {
        // The hang-up button and the back icon behave the same: finishVideo first, then an event
        // that is a connect hang-up once connectServer has run and a queue hang-up before that.
        holdDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishVideo(false, null, "用户主动挂断", "20000");
                TKStatisticEventHelper.getInstance().onEvent(
                        isStartConnect ? StatisticEvent.VIDEO_WITNESS_CONNECT_HOLD_DOWN : StatisticEvent.VIDEO_WITNESS_QUEUE_HOLD_DOWN,
                        createEventParams(("false".equals(staff_exist) ? VideoConstants.ERROR_CODE_NO_STAFF_ONLINE : VideoConstants.ERROR_CODE_USER_CANCEL) + "", "用户主动退出"));
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishVideo(false, null, "用户主动挂断", "20000");
                TKStatisticEventHelper.getInstance().onEvent(
                        isStartConnect ? StatisticEvent.VIDEO_WITNESS_CONNECT_HOLD_DOWN : StatisticEvent.VIDEO_WITNESS_QUEUE_HOLD_DOWN,
                        createEventParams(("false".equals(staff_exist) ? VideoConstants.ERROR_CODE_NO_STAFF_ONLINE : VideoConstants.ERROR_CODE_USER_CANCEL) + "", "用户主动退出"));
            }
        });
    }


    /**
     * Starts at Integer.MAX_VALUE so that the first positive location from the server is always
     * taken.
     */
    private int mLastQueueLocation = Integer.MAX_VALUE;

    @Override
    public synchronized void refreshQueueView(JSONObject response) {
        MyLogger.e(response.toString());
        if (hasMatch) {
            return;
        }
        try {
            // Only the first element of the "results" array is read.
            JSONObject obj = response.getJSONArray("results").getJSONObject(0);

            // A missing field counts as "false", which leads to the "no agent online" text at the
            // end.
            staff_exist = obj.optString("staff_exist", "false");

            if (staff_exist.equals("true")) {

                String locationMsg = obj.optString("queue_location");
                String message = obj.optString("message");
                MyLogger.e("asos", locationMsg);
                // An empty queue_location keeps -999 and is handled by the busy check below, so it
                // never reaches the queue branch.
                int location = TextUtils.isEmpty(locationMsg) ? -999 : Integer.parseInt(locationMsg);

                if (location == -1) {
                    //等待坐席确认中，请稍后...
                    queueStateNotice.setText(formatWithServiceTip("正在等待%s确认,请稍候..."));
                    queueCountNotice.setVisibility(View.GONE);
                    tvLoadingCount.setVisibility(View.GONE);
                    loadingSeatsIcon.setVisibility(View.VISIBLE);
                    return;
                } else if (location == -999) {
                    //坐席忙碌中，请稍后...
                    queueStateNotice.setText(formatWithServiceTip("%s忙碌中，请稍候..."));
                    queueCountNotice.setVisibility(View.GONE);
                    tvLoadingCount.setVisibility(View.GONE);
                    loadingSeatsIcon.setVisibility(View.VISIBLE);
                    return;
                }
                // Location 0 means a room is ready; server_roomNo has the form host:port:room, for
                // example "host:8906:123" gives host, 8906 and 123.
                if (location == 0) {
                    String serverIP = obj.optString("server_roomNo", "0");
                    String staffTips = obj.optString("staff_tips");

                    String[] roomInfo;
                    // 地址带方括号时整体保留为 IP 部分
                    if (serverIP.contains("[") && serverIP.contains("]")) {
                        // For "[x]:8906:123" the token "[x]" is cut off, the rest ":8906:123"
                        // splits into "", "8906", "123", and the empty first part is replaced by
                        // "[x]".
                        String urlToken = serverIP.substring(serverIP.indexOf("["), serverIP.indexOf("]") + 1);
                        serverIP = serverIP.substring(serverIP.indexOf("]") + 1);
                        roomInfo = serverIP.split(":");
                        roomInfo[0] = urlToken;
                    } else {
                        roomInfo = serverIP.split(":");
                    }
                    // Fewer than three parts cannot give host, port and room; the default "0"
                    // splits into one part and ends the screen through toastErrorMsg.
                    if (roomInfo.length < 3) {
                        toastErrorMsg(VideoConstants.ERROR_CODE_QUEUE_ERROR, "获取房间号异常，请重试!", true);
                        return;
                    }

                    // Set before connecting so that poll responses still arriving cannot start a
                    // second connection.
                    hasMatch = true;
                    queueStateNotice.setText("正在进入视频房间，请稍候...");
                    queueCountNotice.setVisibility(View.GONE);
                    tvLoadingCount.setVisibility(View.GONE);
                    loadingSeatsIcon.setVisibility(View.VISIBLE);
                    // A server IP or port set on transformer takes precedence over the value from
                    // the room string.
                    String ip = transformer.getVideoServerIP() == null ? roomInfo[0] : transformer.getVideoServerIP();
                    int port = Integer.valueOf(transformer.getVideoServerPort() == null ? roomInfo[1] : transformer.getVideoServerPort());
                    int roomName = Integer.valueOf(roomInfo[2]);
                    this.staffTips = staffTips;
                    // Queueing stops before the connection starts; the room id stored on
                    // transformer is read back in loginSuccess.
                    mPresenter.stopQueue();
                    transformer.setmRoomId(roomName);
                    connectServer(ip, port);
                    MyLogger.e("ip : " + ip + "port : " + port + "roomName : " + roomName);
                } else {
                    // Position rule, for example: last shown 5 and server says 7, the view keeps 5
                    // unless isShowTruePosition is set; server says 3, the view updates to 3.
                    if (isShowTruePosition || (mLastQueueLocation > location)) {
                        mLastQueueLocation = location;
                    }

                    queueStateNotice.setText("正在排队中...");
                    queueCountNotice.setVisibility(View.VISIBLE);
                    tvLoadingCount.setVisibility(View.VISIBLE);
                    loadingSeatsIcon.setVisibility(View.GONE);
                    // Text priority: the intent template, then the server's message, then
                    // NOTICE_APPLY_POSITION.
                    if (!TextUtils.isEmpty(queueLocationMsg)) {
                        queueCountNotice.setText(queueLocationMsg.replace("{queue_location}", String.valueOf(mLastQueueLocation)));
                    } else if (!TextUtils.isEmpty(message)) {
                        queueCountNotice.setText(message);
                    } else {
                        queueCountNotice.setText(String.format(NOTICE_APPLY_POSITION, String.valueOf(mLastQueueLocation)));
                    }

                    // The count badge always shows the kept position, not the raw server value.
                    tvLoadingCount.setText(mLastQueueLocation + "");
                }
            } else {
                // Reached whenever staff_exist is anything other than "true".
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
    public void enterRoomFailure() {
        // Shows a toast, ends the screen with the error message and reports a room-entry error
        // event.
        Common.tips(this, "进入房间失败,请重新发起视频见证");
        finishVideo(true, null, formatWithServiceTip("进入房间失败"), null);
        TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_ERROR, createEventParams(VideoConstants.ERROR_CODE_ENTERROOM_ERROR + "", "进入房间失败"));
    }

    @Override
    public void loginFailure() {
        MyLogger.e("asos", "登录失败");
        Common.tips(this, "登录视频服务器失败,请重新发起视频见证");
        // Ends the screen the same way as enterRoomFailure, with a server-login error code.
        finishVideo(true, null, "登录视频服务器失败", null);
        TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_ERROR, createEventParams(VideoConstants.ERROR_CODE_CONNECT_SERVER_ERROR + "", "登录视频服务器失败"));
    }

    @Override
    public void loginSuccess() {
        MyLogger.e("asos", "登录成功,准备进入房间");
        // Uses the room id that refreshQueueView stored on transformer before connectServer ran.
        mPresenter.enterRoom(transformer.getmRoomId(), "");

    }

    @Override
    public void showLogoutNoticeDialog(int errorCode, String msg) {
        CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                // Only a callback whose which equals KeyEvent.KEYCODE_VOLUME_UP ends the session;
                // every other value just closes the dialog without finishing.
                if (which == KeyEvent.KEYCODE_VOLUME_UP) {
                    finishVideo(true, "-999", "因为客户端长时间没有操作，您需要重新登陆!", null);
                    TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_ERROR, createEventParams(VideoConstants.ERROR_CODE_NOT_LOGIN + "", "因为客户端长时间没有操作，您需要重新登陆"));
                }
                return true;
            }
        });

        // The dialog text is fixed; errorCode and msg do not change it.
        CommonAlertDialog.showDialog(TChatQueueWitnessActivityNewLan.this,
                "因为客户端长时间没有操作，您需要重新登陆!",
                "确定", null);
    }

    @Override
    public void connectSuccess() {
        MyLogger.e("asos", "连接视频服务成功,去登录 userId = " + transformer.getUserId());
        // Second step of the connect chain: once the connection succeeds, the presenter logs in
        // with the transformer user id.
        mPresenter.login(transformer.getUserId(), "123456");
    }

    @Override
    public void enterRoomSuccess(UserBean customUser) {
        // Only the first success is handled; customUser stays set until onDestroy, so repeated
        // callbacks cannot open the witness screen twice.
        if (this.customUser == null) {
            this.customUser = customUser;
            gotoWitness();
        }
    }

    @NonNull
    private Map<String, String> createEventParams(String errorNo, String errMsg) {
        // First call copies transformer ext params and adds the header JSON; later calls reuse the
        // same map object.
        if (eventParams == null) {
            if (transformer.getExtParams() != null) {
                eventParams = new HashMap<String, String>(transformer.getExtParams());
            } else {
                eventParams = new HashMap<String, String>();
            }
            if (transformer.getRequestHeaders() != null) {
                eventParams.put("requestHeaders", transformer.getRequestHeadersJson());
            }
        }
        if (eventParams != null) {
            // Both keys are written every time, null included, so values from an earlier event
            // never carry over.
            eventParams.put("errorNo", errorNo);
            eventParams.put("event_err", errMsg);
        }
        return eventParams;
    }

    /**
     * Asks the presenter to connect, sends the queue-succeeded event, and sets isStartConnect so
     * later hang-ups are counted as connect hang-ups.
     */
    private void connectServer(String ip, int port) {
        MyLogger.e("连接视频服务器 ip = " + ip + " port = " + port);
        mPresenter.connect(ip, port);
        TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_SUCCEED, createEventParams(null, null));
        isStartConnect = true;
    }

    /**
     * Passes transformer, the matched user, staff tips, queue params and headers on to the witness
     * screen. Unlike finishVideo, it does not log out or release the SDK.
     */
    private void gotoWitness() {

        if (customUser != null) {

            Intent intent = new Intent(TChatQueueWitnessActivityNewLan.this, TChatVideoWitnessActivityNewLan.class);

            intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
            MyLogger.d(customUser.getUserId() + "sdsd");
            intent.putExtra("customUser", customUser);
            intent.putExtra("staffTips", staffTips);
            intent.putExtra("intent_all_params", queueParams);
            intent.putExtra("requestHeaders", mRequestHeaders);
            startActivity(intent);
            finish();
            TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_SUCCESS, createEventParams(null, null));
        }
    }

    //排队超时
    @Override
    public void onWaitingTimeout() {
        // The same message is shown as a toast and sent back as error_info.
        Common.tips(this, formatWithServiceTip("%s忙碌中,请稍后再试"));
        finishVideo(true, null, formatWithServiceTip("%s忙碌中,请稍后再试"), null);
        TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_CONNECT_ERROR, createEventParams(VideoConstants.ERROR_CODE_SERVICE_ENTERROOM_TIMEOUT + "", "等待坐席进入房间超时"));
    }

    //等待服务匹配
    @Override
    public void onWaitingSeat() {
        // Changes only the status text; polling and the views' visibility stay as they are.
        queueStateNotice.setText(formatWithServiceTip("等待%s进入视频,请稍后..."));
    }

    @Override
    public void showLogoutDialog() {
        // When the plugin manager does not handle the login timeout (returns false), this screen
        // shows its own dialog; otherwise it ends right away with error "-999".
        if (!TKOpenPluginManager._notifyLoginTimeout(this, transformer.getUrl())) {
            showLogoutNoticeDialog(-999, "你还未登录！");
        } else {
            finishVideo(true, "-999", "因为客户端长时间没有操作，您需要重新登陆!", null);
            TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_ERROR, createEventParams(VideoConstants.ERROR_CODE_NOT_LOGIN + "", "因为客户端长时间没有操作，您需要重新登陆"));
        }
    }

    @Override
    public void toastErrorMsg(int errorCode, String msg, boolean isFinish) {
        Common.tips(this, msg);
        if (isFinish) {
            finishVideo(true, null, msg, null);
            TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_ERROR, createEventParams(errorCode + "", msg));
        }
    }

    /**
     * Order: SDK logout and release, presenter request cancel, result JSON, finish. Empty
     * arguments are left out, so a user hang-up posts {"error_info":"用户主动挂断","message":"20000"}.
     */
    private void finishVideo(boolean isH5Finish, String errorNo, String errMsg, String answerTime) {
        TChatSdk.getInstance().Logout();
        TChatSdk.getInstance().Release();
        mPresenter.cancelRequest();
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(errorNo)) {
                jsonObject.put("error_no", errorNo);
            }
            if (!TextUtils.isEmpty(errMsg)) {
                jsonObject.put("error_info", errMsg);
            }
            if (!TextUtils.isEmpty(answerTime)) {
                jsonObject.put("message", answerTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postWitnessResultToH5(jsonObject);
        finish();
    }

    private void postWitnessResultToH5(final JSONObject result) {
        // Runs later on the framework handler; when setCallbackResult returns false, the result is
        // sent as an AppMessage to transformer's module instead.
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!setCallbackResult(result)) {
                    AppMessage message = new AppMessage(
                            transformer.getModuleName(),
                            60051,
                            result);
                    MessageManager.getInstance(TChatQueueWitnessActivityNewLan.this).sendMessage(message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter and clears the match state, so a fresh instance starts unmatched.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.stop();
        }
        customUser = null;
        hasMatch = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the release in onStop.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the hang-up button and returns true, so the default
        // back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishVideo(false, null, "用户主动挂断", "20000");
            TKStatisticEventHelper.getInstance().onEvent(
                    isStartConnect ? StatisticEvent.VIDEO_WITNESS_CONNECT_HOLD_DOWN : StatisticEvent.VIDEO_WITNESS_QUEUE_HOLD_DOWN,
                    createEventParams(("false".equals(staff_exist) ? VideoConstants.ERROR_CODE_NO_STAFF_ONLINE : VideoConstants.ERROR_CODE_USER_CANCEL) + "", "用户主动退出"));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        MyLogger.e("camera activity onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        MyLogger.e("camera activity onPause");
        // Closes any open CommonAlertDialog before the activity leaves the foreground.
        CommonAlertDialog.dismissDialog();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Inserts serviceTipName into each %s, for example "无%s在线" with the default name becomes
     * "无坐席在线".
     */
    private String formatWithServiceTip(String format) {
        return String.format(format, serviceTipName);
    }

    /**
     * With a non-empty main color from transformer, applies it to the title bar, status bar, queue
     * state background, both icons and two text colors; an empty value leaves the layout's own
     * colors.
     */
    private void initMainColor() {
        String mainColor = transformer.getMainColor();
        if (!TextUtils.isEmpty(mainColor)) {
            titleBar.setBackgroundColor(Color.parseColor(mainColor));
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setRootViewFitsSystemWindows(this, true);
            StatusBarUtil.setStatusBarColor(this, Color.parseColor(mainColor));

            Drawable state_view_bg = getResources().getDrawable(R.drawable.fxc_kh_base_video_queue_count_bg);
            state_view_bg = PictureUtils.setDrawableColor(state_view_bg, mainColor);
            queueStateView.setBackgroundDrawable(state_view_bg);

            Drawable videoLoadingBg = videoLoading.getDrawable();
            videoLoadingBg = PictureUtils.setDrawableColor(videoLoadingBg, mainColor);
            videoLoading.setImageDrawable(videoLoadingBg);

            Drawable loadingBg = loadingSeatsIcon.getDrawable();
            loadingBg = PictureUtils.setDrawableColor(loadingBg, mainColor);
            loadingSeatsIcon.setImageDrawable(loadingBg);

            tvLoadingCount.setTextColor(Color.parseColor(mainColor));
            holdDown.setTextColor(Color.parseColor(mainColor));
        }
    }
}
