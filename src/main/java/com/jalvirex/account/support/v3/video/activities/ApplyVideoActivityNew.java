/*
 * Runs the screen where a user waits in a queue for a video session with a seat, and hands off to
 * VideoActivityNew once a room is entered. onCreate reads the session values from the launching
 * Intent, starts a repeating staff query and sets up a main-thread Handler. Timer threads only
 * post message codes to that Handler, so each request is built and started from the UI thread.
 * Other code drives the later steps through the public methods: it applies, starts polling and
 * queue-count queries, sets the room name and calls connectServer. The enterRoomListener callbacks
 * then either open the video screen or finish with an error.
 */
package com.jalvirex.account.support.v3.video.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.thinkive.framework.compatible.Parameter;
import com.jalvirex.account.support.v3.account.activitys.OpenAcBaseActivity;
import com.jalvirex.account.support.v3.account.base.JalvirexVideoPlugin;
import com.jalvirex.account.support.v3.video.AnychatVideoHelper;
import com.jalvirex.account.support.v3.video.EnterRoomEventListener;
import com.jalvirex.account.support.v3.video.requests.ApplyVideoRequest;
import com.jalvirex.account.support.v3.video.requests.CancelQueueRequest;
import com.jalvirex.account.support.v3.video.requests.CheckApplyAcceptedRequest;
import com.jalvirex.account.support.v3.video.requests.GetServerConfigRequest;
import com.jalvirex.account.support.v3.video.requests.GetStaffRequest;
import com.jalvirex.account.support.v3.video.requests.QueryQueueCountRequest;
import com.jalvirex.account.support_v3.R;
import com.jalvirex.fxc.open.base.common.StatisticEvent;
import com.jalvirex.fxc.open.base.common.TKStatisticEventHelper;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.fxc.open.base.tools.StatusBarUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyVideoActivityNew extends OpenAcBaseActivity {
    /**
     * Holds the live instance for getInstance. It is set in onCreate and cleared in onDestroy only
     * while it still points to the instance being destroyed.
     */
    public static ApplyVideoActivityNew applyVideoActivity;
    /**
     * jsessionid and url are copied from Intent extras in onCreate. They go into every request
     * here and are forwarded to VideoActivityNew, so a newer instance overwrites them for all
     * readers.
     */
    public static String jsessionid;
    public static String url;
    /**
     * Message codes sent to mHandler from timer threads; handleMessage turns each one into the
     * matching request on the UI thread.
     */
    public final static int MSG_GET_ROOM = 0x01;
    public final static int MSG_POLLING = 0x02;
    public final static int MSG_QUERY_QUEUE = 0x03;
    public final static int MSG_GET_STAFF = 0x04;
    public static String netWorkStatus;
    public boolean ifCheckApplyShow;
    public boolean ifGetStaffShow;
    public boolean ifQueryQueueShow;
    public boolean ifQuerySeat;
    public TextView mQueueCount;
    public TextView witnessingHint;
    public ImageView loadingSeatsIcon;
    public TextView tvLoadingCount;
    private boolean isStaffTask;
    private Button mApplyVideo;
    /**
     * These defaults last only until onCreate, which replaces them with Intent extras that become
     * null when an extra is absent.
     */
    private String mUserId = "0";
    private int mSeatId = 0;
    private String mOrgId = "0";
    private String mUserName = "";
    private String mRoomName;
    /**
     * startPolling and startQueryQueue both replace mTimer with a new Timer, so the field holds
     * whichever was created last. timerCancel and MSG_GET_ROOM therefore also cancel each task
     * itself.
     */
    private Timer mTimer = new Timer(true);
    private Timer staffTimer = new Timer(true);
    private TimerTask mTimerTask;
    private TimerTask mQueryQueueTask;
    private TimerTask mGetStaffTask;
    /**
     * Each flag keeps its start method from scheduling a second timer; timerCancel clears the flag
     * for every timer it stops.
     */
    private boolean isTaskScheduled = false;
    private boolean isPollingSuccess = false;
    private boolean isQueryQueue = false;
    private Handler mHandler;
    PowerManager.WakeLock wakeLock = null;
    public String applyFlag = "0";
    private View titleBar;
    private View queueStateView;
    private ImageView videoLoading;
    private View ivBack;
    private String custId;
    private String user_type;
    private String level;
    private Dialog noticeDialog;
    private String isHiddenServiceName;
    private String isHiddenCleanTip;
    private String isHiddenUpDown;
    private String isRejectToH5;
    public String queueLocationMsg;
    private String securitiesName;
    private String videoNotice;
    private String moduleName;

    /**
     * 检测轮询接口请求是否通过
     */
    private void checkIfRequestAccepted() {
        // Sent every 4 s by the MSG_POLLING timer until setPollingSuccess(true) makes the Handler
        // skip it.
        Parameter parameter = new Parameter();
        parameter.addParameter("user_id", mUserId);
        parameter.addParameter("jsessionid", jsessionid);
        parameter.addParameter("url", url);

        // ext_type is added only when the launching Intent carries it, so requests without it have
        // no such key at all.
        if (getIntent().hasExtra("ext_type")) {
            parameter.addParameter("ext_type", getIntent().getStringExtra("ext_type"));
        }
        CheckApplyAcceptedRequest request = new CheckApplyAcceptedRequest(this, parameter);
        startTask(request);
    }

    @NonNull
    private Map<String, String> createEventParams(String eventErr) {
        // Builds statistic-event parameters: each top-level key of the extParams JSON becomes a
        // string entry, and event_err is added last. Example: extParams {"a":1,"event_err":"x"}
        // with eventErr null gives {a:"1", event_err:null}, since put overwrites the copied key.
        // Malformed JSON only prints the stack trace, keeps any keys copied before the failure,
        // and still adds event_err.
        HashMap<String, String> map = new HashMap<>();
        String extParams = getIntent().getStringExtra("extParams");
        if (!TextUtils.isEmpty(extParams)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extParams);
                for (Iterator iter = jsonObject.keys(); iter.hasNext(); ) {
                    String key = (String) iter.next();
                    String value = jsonObject.optString(key);
                    map.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        map.put("event_err", eventErr);
        return map;
    }

    /**
     * Returns the instance set in onCreate; null before any instance has been created or after it is destroyed.
     */
    public static ApplyVideoActivityNew getInstance() {
        // Returns null when no instance is live, so callers must check before use.
        if (applyVideoActivity != null) {
            return applyVideoActivity;
        }
        return null;
    }

    private void getServerConfig() {
        // Requested when the Handler receives MSG_GET_ROOM, after the polling and queue timers
        // have been cancelled. user_type is sent only when it is non-empty.
        Parameter parameter = new Parameter();
        parameter.addParameter("user_id", mUserId);
        if (!TextUtils.isEmpty(user_type)) {
            parameter.addParameter("user_type", user_type);
        }
        parameter.addParameter("jsessionid", jsessionid);

        parameter.addParameter("url", url);

        if (getIntent().hasExtra("ext_type")) {
            parameter.addParameter("ext_type", getIntent().getStringExtra("ext_type"));
        }
        GetServerConfigRequest request = new GetServerConfigRequest(this, parameter);
        startTask(request);
    }

    private void getStaff() {
        // Runs once directly from onCreate and then on every MSG_GET_STAFF tick. String.valueOf on
        // a null mOrgId or mUserId sends the text "null".
        Parameter parameter = new Parameter();
        parameter.addParameter("branch_no", String.valueOf(mOrgId));
        parameter.addParameter("jsessionid", jsessionid);
        parameter.addParameter("user_id", String.valueOf(mUserId));

        parameter.addParameter("url", url);

        if (getIntent().hasExtra("ext_type")) {
            parameter.addParameter("ext_type", getIntent().getStringExtra("ext_type"));
        }
        GetStaffRequest request = new GetStaffRequest(this, parameter);
        startTask(request);
    }

    /**
     * 更改主色以及将图片颜色修改为主色
     *
     * @param mainColor 主色
     */
    private void initMainColor(String mainColor) {
        // A null or empty mainColor keeps the layout's own colours. Any other value goes to
        // Color.parseColor, which throws IllegalArgumentException for text such as "red1", and
        // that would stop onCreate.
        if (!TextUtils.isEmpty(mainColor)) {
            titleBar.setBackgroundColor(Color.parseColor(mainColor));
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setRootViewFitsSystemWindows(this, true);
            StatusBarUtil.setStatusBarColor(this, Color.parseColor(mainColor));

            // The background, both loading images, the loading count and the button text all get
            // the same colour, so they match the title and status bars.
            Drawable background = getResources().getDrawable(R.drawable.fxc_kh_base_video_queue_count_bg);
            background = PictureUtils.setDrawableColor(background, mainColor);
            queueStateView.setBackgroundDrawable(background);

            Drawable loading = videoLoading.getDrawable();
            loading = PictureUtils.setDrawableColor(loading, mainColor);
            videoLoading.setImageDrawable(loading);

            Drawable loadingSeats = loadingSeatsIcon.getDrawable();
            loadingSeats = PictureUtils.setDrawableColor(loadingSeats, mainColor);
            loadingSeatsIcon.setImageDrawable(loadingSeats);

            tvLoadingCount.setTextColor(Color.parseColor(mainColor));

            mApplyVideo.setTextColor(Color.parseColor(mainColor));
        }
    }

    private void initSDK() {
    	// Starts the video helper with the appId extra; onCreate calls this before reading any
    	// other extra.
    	AnychatVideoHelper.getInstance().initSDK(this,getIntent().getStringExtra("appId"));
    }

    /**
     * 查询排队人数
     */
    private void queryQueueCount() {
        // Sent on each MSG_QUERY_QUEUE tick once startQueryQueue has run, every 4 s until
        // timerCancel.
        Parameter parameter = new Parameter();
        parameter.addParameter("org_id", String.valueOf(mOrgId));
        parameter.addParameter("user_id", String.valueOf(mUserId));
        parameter.addParameter("jsessionid", jsessionid);

        parameter.addParameter("url", url);

        if (getIntent().hasExtra("ext_type")) {
            parameter.addParameter("ext_type", getIntent().getStringExtra("ext_type"));
        }
        QueryQueueCountRequest request = new QueryQueueCountRequest(this, parameter);
        startTask(request);
    }

    /**
     * 取消排队
     */
    public void cancelQueueRequest() {
        Log.e("anyChat", "取消排队");
        // Unlike the other requests it sends no ext_type, only the user and org ids with the
        // session values.
        Parameter parameter = new Parameter();
        parameter.addParameter("user_id", String.valueOf(mUserId));
        parameter.addParameter("org_id", String.valueOf(mOrgId));
        parameter.addParameter("jsessionid", jsessionid);
        parameter.addParameter("url", url);

        CancelQueueRequest request = new CancelQueueRequest(this, parameter);
        startTask(request);
    }

    /**
     * 连接视频服务器
     */
    public void connectServer(String ip, int port) {
        // Only the first failed check shows a toast. mRoomName must already be set through
        // setmRoomName, or the room check fails.
        if (TextUtils.isEmpty(ip)) {
            Toast.makeText(this, "视频服务器IP不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mRoomName)) {
            Toast.makeText(this, "视频房间号不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mUserId)) {
            Toast.makeText(this, "视频用户ID不能为空", Toast.LENGTH_SHORT).show();
        } else {
            //取房间名中“-”之前的部分作为客户ID
            custId = mRoomName.split("-")[0];
            Log.e("connectServer","connectServer");
			AnychatVideoHelper.getInstance().setEnterRoomEventListener(enterRoomListener);
    		// The listener is attached before entering the room so that every connect and enter
    		// result reaches enterRoomListener.
    		AnychatVideoHelper.getInstance().startEnterRoom(ip, port, mRoomName, mUserId);
        }
    }

    /**
     * 释放视频资源，关闭activity
     */
    public void finishWithVideo(boolean uploaded, boolean reportMsg, String msg) {
        // The helper is released and the listener detached before finish, so no later room
        // callback can reach this activity.
        AnychatVideoHelper.getInstance().releaseVideo(uploaded);
      
		AnychatVideoHelper.getInstance().setEnterRoomEventListener(null);
        finish();

        // uploaded=true records a queue hold-down event, with msg as event_err only when reportMsg
        // is true. uploaded=false records queue success. Example: onEnterRoomSuccess calls
        // (false,false,"") and records success, while the back key calls (true,false,"") and
        // records hold-down with a null event_err.
        if (uploaded) {
            //若reportMsg为true，上报数据时msg添加失败原因
            if (reportMsg) {
                TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_HOLD_DOWN, createEventParams(msg));
            } else {
                TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_HOLD_DOWN, createEventParams(null));
            }
        } else {
            //若uploaded为false，表示人工排队成功
            TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_SUCCEED, createEventParams(null));
        }
    }

    @Override
    protected String getCookieUrl() {
        // Returns the same url extra that onCreate copies into the static url.
        return getIntent().getStringExtra("url");
    }

    public Button getmApplyVideo() {
        return mApplyVideo;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public boolean isPollingSuccess() {
        return isPollingSuccess;
    }

    public boolean isQueryQueue() {
        return isQueryQueue;
    }

    public boolean isTaskScheduled() {
        return isTaskScheduled;
    }

    public void notifyThread() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first, so getInstance works during the rest of onCreate.
        applyVideoActivity = this;
        setContentView(R.layout.fxc_kh_v3_new_activity_apply_video);
        // 申请WakeLock
        PowerManager powerManager = (PowerManager) getSystemService(this.POWER_SERVICE);
        // The lock is only created here. onResume acquires it and onPause releases it, keeping the
        // screen bright while the queue is visible.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "ApplyVideoActivity");
        initSDK();

        // Missing extras give null here, replacing the "0" defaults.
        mUserId = getIntent().getStringExtra("user_id");
        mOrgId = getIntent().getStringExtra("org_id");
        mUserName = getIntent().getStringExtra("user_name");
        jsessionid = getIntent().getStringExtra("jsessionid");
        url = getIntent().getStringExtra("url");
        videoNotice = getIntent().getStringExtra("videoNotice");
        securitiesName = getIntent().getStringExtra("securitiesName");
        moduleName = getIntent().getStringExtra("moduleName");
        netWorkStatus = getIntent().getStringExtra("netWorkStatus");

        if (getIntent().hasExtra("user_type")) {
            user_type = getIntent().getStringExtra("user_type");
        }
        level = getIntent().getStringExtra("level");
        isHiddenServiceName = getIntent().getStringExtra("isHiddenServiceName");
        isHiddenCleanTip = getIntent().getStringExtra("isHiddenCleanTip");
        isHiddenUpDown = getIntent().getStringExtra("isHiddenUpDown");
        isRejectToH5 = getIntent().getStringExtra("isRejectToH5");
        queueLocationMsg = getIntent().getStringExtra("queueLocationMsg");
        //统计视频见证排队开始
        TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_QUEUE_START, createEventParams(null));

        // The no-argument Handler binds to the looper of the creating thread, here the main
        // thread. Timer tasks post codes to it so requests and UI updates run on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_GET_ROOM:
                        try {
                            // Leaving the queue stops the query and polling timers before the
                            // server config is fetched. The try block absorbs the
                            // NullPointerException raised when a task was never created.
                            mTimer.cancel();
                            mQueryQueueTask.cancel();
                            mTimerTask.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getServerConfig();
                        break;
                    case MSG_POLLING:
                        // Ticks that are still queued after polling succeeded send nothing.
                        if (!isPollingSuccess) {
                            checkIfRequestAccepted();
                        }
                        break;
                    case MSG_QUERY_QUEUE:
                        queryQueueCount();
                        break;
                    case MSG_GET_STAFF:
                        getStaff();
                        break;
                    default:
                        break;
                }
            }
        };
        titleBar = findViewById(R.id.title);
        ivBack = findViewById(R.id.iv_back);
        queueStateView = findViewById(R.id.rl_queue_state);
        mQueueCount = (TextView) findViewById(R.id.tv_queue_count_hint);
        mApplyVideo = (Button) findViewById(R.id.btn_apply_video);
        witnessingHint = (TextView) findViewById(R.id.tv_witnessing_hint);
        videoLoading = (ImageView) findViewById(R.id.iv_video_loading);
        tvLoadingCount = (TextView) findViewById(R.id.tv_video_loading_count);
        loadingSeatsIcon = (ImageView) findViewById(R.id.tv_video_loading_seats);
        // The apply button, the back icon and the back key all do the same thing: cancel the queue
        // on the server, then finish with uploaded=true and no failure message.
        mApplyVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelQueueRequest();
                finishWithVideo(true, false, "");
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelQueueRequest();
                finishWithVideo(true, false, "");
            }
        });

        // 启动时轮询一遍坐席
        getStaff();
        queryStaff();
        // 重新申请，重置结束状态
        setPollingSuccess(false);
        setTaskScheduled(false);

        /**
         * 设置环形旋转动画效果
         *
         * RotateAnimation参数说明：
         * 第一个参数： fromDegrees 旋转开始的角度。
         * 第二个参数：toDegrees 旋转结束的角度。
         * 第三个参数：pivotXType 为动画设置一个参考系，能够确定动画的旋转轴线，Sets the type of X pivot value to be used to determine the pivot point of this transformation, defined by pivotXValue. Specified as an absolute number or a percentage(决定pivotXValue是一个绝对数字还是一个百分数).

         （paramInt：类型(Animation.ABSOLUTE,Animation.RELATIVE_TO_PARENT,Animation.RELATIVE_TO_SELF)，中以Animation.RELATIVE_TO_SELF为常用）
         *
         * 第四个参数：pivotXValue Sets the X coordinate of the pivot point around which the rotation will occur. (决定pivot point( X坐标 ))
         * 第五个参数：pivotYType 为动画设置一个Y参考系，确定动画旋转时的Y轴线
         * 第六个参数：pivotYValue(pivot point( Y坐标))
         */

        Animation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Together with the RotateAnimation built above, this gives one full turn about the view's
        // centre every 2000 ms, at a steady speed and repeating without end.
        anim.setInterpolator(new LinearInterpolator());//不停顿
        anim.setDuration(2000);//设置动画持续周期
        anim.setRepeatCount(Animation.INFINITE);//设置重复次数
        anim.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        anim.setStartOffset(10);//执行前的等待时间

        //开启动画,并播放
        videoLoading.setAnimation(anim);
        // Called last because it needs the view fields found above.
        initMainColor(getIntent().getStringExtra("mainColor"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops all three timers so no tick posts to the Handler after the activity is gone.
        timerCancel();
        videoLoading.clearAnimation();
        // Cleared only when the static still refers to this instance, so a newer instance created
        // first keeps its reference.
        if (applyVideoActivity == this) {
            applyVideoActivity = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so the default finish is replaced by the
        // cancel-and-report path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelQueueRequest();
            finishWithVideo(true, false, "");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Paired with wakeLock.acquire in onResume, so each pause releases what the last resume
        // took.
        super.onPause();
        // 释放WakeLock
        if (wakeLock != null)
            wakeLock.release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquired on every resume; onPause releases it again.
        wakeLock.acquire();
    }

    /**
     * 轮询查询坐席
     */
    public void queryStaff() {
        // isStaffTask keeps a second timer from being scheduled. A new Timer is created each time
        // because a cancelled Timer cannot schedule again.
        if (!isStaffTask) {
            mGetStaffTask = new TimerTask() {
                @Override
                public void run() {
                    Log.i("", "查询坐席");
                    if (mHandler == null) {
                        return;
                    }
                    mHandler.sendEmptyMessage(MSG_GET_STAFF);
                }
            };
            staffTimer = new Timer(true);
            // First tick at once, then every 4000 ms until timerCancel.
            staffTimer.schedule(mGetStaffTask, 0, 4000);
            isStaffTask = true;
        }
    }

    public void resetStatus() {
    }

    /**
     * 申请视频
     */
    public void sendApplyRequest() {
        // Puts the user in the video queue with user, name, org and priority level; origin is
        // fixed to "android".
        Parameter parameter = new Parameter();
        parameter.addParameter("user_id", mUserId);
        parameter.addParameter("nick_name", mUserName);
        parameter.addParameter("org_id", mOrgId);
        // level未传时默认为1
        String levelReal = "";
        // An empty or missing level is sent as "1".
        if (TextUtils.isEmpty(level)) {
            levelReal = "1";
        } else {
            levelReal = level;
        }
        parameter.addParameter("level", levelReal);
        parameter.addParameter("origin", "android");
        if (!TextUtils.isEmpty(user_type)) {
            parameter.addParameter("user_type", user_type);
        }
        parameter.addParameter("jsessionid", jsessionid);

        parameter.addParameter("url", url);

        if (getIntent().hasExtra("ext_type")) {
            parameter.addParameter("ext_type", getIntent().getStringExtra("ext_type"));
        }
        ApplyVideoRequest request = new ApplyVideoRequest(this, parameter);
        startTask(request);
    }

    public void setPollingSuccess(boolean isPollingSuccess) {
        this.isPollingSuccess = isPollingSuccess;
    }

    public void setQueryQueue(boolean isQueryQueue) {
        this.isQueryQueue = isQueryQueue;
    }

    public void setTaskScheduled(boolean isTaskScheduled) {
        this.isTaskScheduled = isTaskScheduled;
    }

    /**
     * Must be called before connectServer, which rejects an empty room name and takes custId from
     * it.
     */
    public void setmRoomName(String mRoomName) {
        this.mRoomName = mRoomName;
    }

    // 显示长时间未操作需重新登录的提示
    public void showNoticeDialog() {
        // No dialog is built once the activity is finishing. Pressing the button finishes with a
        // failure message recorded in the event.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("因为客户端长时间没有操作，您需要重新登陆！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishWithVideo(true, true, "客户端长时间没有操作，您需要重新登陆");
                }
            });
            noticeDialog = builder.create();
            noticeDialog.show();
        }
    }

    /**
     * 申请视频后轮询
     */
    public void startPolling() {
        Log.i("", "开始轮询");
        // The isTaskScheduled guard keeps a single polling timer; the first MSG_POLLING tick fires
        // at once, then every 4000 ms.
        if (!isTaskScheduled) {
            mTimer = new Timer(true);
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    if (mHandler == null) {
                        return;
                    }
                    mHandler.sendEmptyMessage(MSG_POLLING);
                }
            };
            mTimer.schedule(mTimerTask, 0, 4000);
            isTaskScheduled = true;
        }
    }

    /**
     * 轮询查询排队人数
     */
    public void startQueryQueue() {
        Log.i("", "查询排队");
        // Same pattern as startPolling but guarded by isQueryQueue. The new Timer replaces mTimer,
        // so the field now refers to the queue timer.
        if (!isQueryQueue) {
            mTimer = new Timer(true);
            mQueryQueueTask = new TimerTask() {

                @Override
                public void run() {
                    if (mHandler == null) {
                        return;
                    }
                    mHandler.sendEmptyMessage(MSG_QUERY_QUEUE);
                }
            };
            mTimer.schedule(mQueryQueueTask, 0, 4000);
            isQueryQueue = true;
        }
    }

    /**
     * 取消轮询查询
     */
    public void timerCancel() {
        // Each branch clears its flag so the matching start method can schedule again. Both the
        // query and polling branches cancel mTimer, and each also cancels its own task; the try
        // block covers tasks that were never created.
        try {
            if (isStaffTask) {
                staffTimer.cancel();
                mGetStaffTask.cancel();
                isStaffTask = false;
            }
            if (isQueryQueue) {
                mTimer.cancel();
                mQueryQueueTask.cancel();
                isQueryQueue = false;
            }
            if (isTaskScheduled) {
                mTimer.cancel();
                mTimerTask.cancel();
                isTaskScheduled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
	 * 视频连接状态监听器
	 */
    EnterRoomEventListener enterRoomListener = new EnterRoomEventListener() {
  
		
		@Override
		public void onConnectFailed() {
			// Every failure callback follows the same order: finish with a failure message, then
			// report through the plugin's video callback when one is set, otherwise show a toast.
			// The bracketed numbers tell apart connect, login, room and close failures.
			ApplyVideoActivityNew.this.finishWithVideo(true, true, "视频连接失败，请您重新发起视频见证");
			if(JalvirexVideoPlugin.getInstance().getVideoCallback() != null){
				JalvirexVideoPlugin.getInstance().getVideoCallback().onError("[1]视频连接失败，请您重新发起视频见证");
			}else{
				Toast.makeText(ApplyVideoActivityNew.this, "[1]视频连接失败，请您重新发起视频见证", Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		public void onLoginFailed() {
			ApplyVideoActivityNew.this.finishWithVideo(true, true, "视频登陆失败，请您重新发起视频见证！");
			if(JalvirexVideoPlugin.getInstance().getVideoCallback() != null){
				JalvirexVideoPlugin.getInstance().getVideoCallback().onError("[2]视频连接失败，请您重新发起视频见证！");
			}else{
				Toast.makeText(ApplyVideoActivityNew.this, "[2]视频连接失败，请您重新发起视频见证！", Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		public void onEnterRoomFailed() {
			ApplyVideoActivityNew.this.finishWithVideo(true, true, "进入房间失败，请您重新发起视频见证");
			if(JalvirexVideoPlugin.getInstance().getVideoCallback() != null){
				JalvirexVideoPlugin.getInstance().getVideoCallback().onError("[3]视频连接失败，请您重新发起视频见证！");
			}else{
				Toast.makeText(ApplyVideoActivityNew.this, "[3]视频连接失败，请您重新发起视频见证！", Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		public void onEnterRoomSuccess( int seatId) {
			// The seat id goes to VideoActivityNew under the "user_id" key as an int, while this
			// user's own id goes under "mUserId".
			mSeatId = seatId;
			Intent intent = new Intent(ApplyVideoActivityNew.this, VideoActivityNew.class);
			intent.putExtra("user_id", mSeatId);
			intent.putExtra("mUserId", mUserId);
			intent.putExtra("netWorkStatus",ApplyVideoActivityNew.netWorkStatus);
			intent.putExtra("custId",custId);
			intent.putExtra("url",ApplyVideoActivityNew.url);
			intent.putExtra("jsessionid",ApplyVideoActivityNew.jsessionid);
			intent.putExtra("isShowOccupationNumber",getIntent().getStringExtra("isShowOccupationNumber"));
			intent.putExtra("isHiddenServiceName", isHiddenServiceName);
			intent.putExtra("isHiddenCleanTip", isHiddenCleanTip);
			intent.putExtra("isHiddenUpDown", isHiddenUpDown);
			intent.putExtra("isRejectToH5", isRejectToH5);
			intent.putExtra("securitiesName", securitiesName);
			intent.putExtra("videoNotice", videoNotice);
			intent.putExtra("moduleName",moduleName);
            // ext_type is forwarded only when this activity received it, matching the requests
            // above.
            if(getIntent().hasExtra("ext_type")){
                intent.putExtra("ext_type",getIntent().getStringExtra("ext_type"));
            }
			// The video screen is started before finishWithVideo(false, ...), which releases the
			// video helper and records the queue-success event.
			startActivity(intent);
			ApplyVideoActivityNew.this.finishWithVideo(false, false, "");
		}
		
		@Override
		public void onConnectClose(int errCode) {
			ApplyVideoActivityNew.this.finishWithVideo(true, true, "视频连接失败，请您重新发起视频见证");
			if(JalvirexVideoPlugin.getInstance().getVideoCallback() != null){
				JalvirexVideoPlugin.getInstance().getVideoCallback().onError("[4]视频连接失败，请您重新发起视频见证！");
			}else{
				Toast.makeText(ApplyVideoActivityNew.this, "[4]视频连接失败，请您重新发起视频见证！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onWaitingSeatEnterRoom() {
			// Waiting for the seat only shows a toast; the activity stays open until a later
			// success, failure or timeout callback.
			Toast.makeText(ApplyVideoActivityNew.this, "正在等待坐席确认，请稍等...", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWaitingSeatTimeout() {
			// A seat timeout finishes the same way as the failure callbacks, with its own message.
			ApplyVideoActivityNew.this.finishWithVideo(true, true, "坐席繁忙，请您重新发起视频见证");
			if(JalvirexVideoPlugin.getInstance().getVideoCallback() != null){
				JalvirexVideoPlugin.getInstance().getVideoCallback().onError("坐席繁忙，请您重新发起视频见证！");
			}else{
				Toast.makeText(ApplyVideoActivityNew.this, "坐席繁忙，请您重新发起视频见证！", Toast.LENGTH_LONG).show();
			}
		}
	};
    
}
