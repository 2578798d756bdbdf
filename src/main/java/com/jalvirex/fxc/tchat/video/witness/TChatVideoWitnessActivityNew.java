/*
 * Runs the client side of a two-way video witness session, showing the local camera preview and
 * the remote agent's stream on two overlapping SurfaceViews driven by TChatSdk. The lifecycle
 * hooks read intent extras, bind views, style them from transformer settings, then enable SDK
 * audio and video and start the presenter; onDestroy turns the media off and releases the SDK. The
 * presenter calls back through the VideoContract.View methods with chat text, bitrates, link loss
 * and buffers sent by the agent. Agent buffers decide the outcome, which postWitnessResultToH5
 * delivers on the shared handler, and then the activity finishes. A wake lock is held between
 * onResume and onPause.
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

public class TChatVideoWitnessActivityNew extends OpenAcBaseActivity implements VideoContract.View{
    public static final String CAMERA_NAME_FRONT = "Front";
    public static final String CAMERA_NAME_BACK = "Back";
    /**
     * Flipped by switchCam and passed to ShowUserVideo, so the flag and the selected device have
     * to change together.
     */
    private boolean isFrontCamera = true;    //是否为前置摄像头
    private UserBean customUser = null;
    private SurfaceView myView;                //客户自己的视频窗口
    private SurfaceView customView;                //桌面或者坐席视频窗口
    private Surface mSurface = null;            //自己视频窗口surface
    private Surface customSurface = null;        //桌面或坐席视频窗口surface
    private TextView tv_customId;
    private TextView holdDown;                //挂断按钮
    private String holdDownText;
    private TextView tv_userUp;                //上行
    private TextView tv_userDown;            //下行
    private ImageView ivHeadRect;
    /**
     * All queue parameters from the intent; they also supply the hang-up text and message text
     * size, and exitRoomRequest merges them into its request.
     */
    private HashMap<String, String> queueParams;
    private String mStaffTips;
    private String msgTextSize;
    private VideoContract.Presenter mPresenter;
    private PowerManager.WakeLock wakeLock;
    private LinearLayout msgLayout;

    private ScrollView scrollView;
    private RelativeLayout scrollViewContent;
    
    /**
     * Request headers from the intent, forwarded unchanged to the cancel-queue request.
     */
    private HashMap<String, String> mRequestHeaders;
    private View mNoticeDialog;
    private TextView mNoticeDialogTitle;
    private TextView mNoticeDialogContent;
    private ImageView mNoticeDialogClose;
    private ImageView mSwitchCamera;
    /**
     * Lazily built statistics map, reused by every createEventParams call.
     */
    private HashMap<String, String> eventParams;
    
    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_v4_tchat_activity_video_witness;
    }

    @Override
    protected void initData() {
        super.initData();
    
        // The presenter is built before the intent extras are read; it is started later, in
        // onCreate.
        mPresenter = new VideoPresenter(this, transformer);
        queueParams = (HashMap<String, String>) getIntent().getSerializableExtra("intent_all_params");
        mRequestHeaders = (HashMap<String, String>) getIntent().getSerializableExtra("requestHeaders");

        holdDownText = queueParams.get("hangUpText");
        msgTextSize = queueParams.get("msgTextSize");
    }

    @Override
    protected void findViews() {

        customUser = getIntent().getParcelableExtra("customUser");
        mStaffTips = getIntent().getStringExtra("staffTips");
        if (customUser != null) {
            MyLogger.d(customUser.getName());
        }

        holdDown = (TextView) findViewById(R.id.fxc_kh_two_way_hold_down);
        tv_customId = (TextView) findViewById(R.id.fxc_kh_two_way_tv_custom_id);
        tv_userUp = (TextView) findViewById(R.id.fxc_kh_two_way_user_up_text);
        tv_userDown = (TextView) findViewById(R.id.fxc_kh_two_way_user_down_text);
        myView = (SurfaceView) findViewById(R.id.fxc_kh_two_way_sv_local);
        customView = (SurfaceView) findViewById(R.id.fxc_kh_two_way_sv_remote);
        ivHeadRect = (ImageView) findViewById(R.id.iv_video_head_rect);
        msgLayout = (LinearLayout)findViewById(R.id.msg_layout);
        scrollView = (ScrollView) findViewById(R.id.fxc_kh_two_way_scroll_notice);
        scrollViewContent = (RelativeLayout) findViewById(R.id.scrollViewContent);
        mNoticeDialog = findViewById(R.id.dialog_notice_layout);
        mNoticeDialogTitle = (TextView) findViewById(R.id.dialog_notice_title);
        mNoticeDialogContent = (TextView) findViewById(R.id.dialog_notice_content);
        mNoticeDialogClose = (ImageView) findViewById(R.id.dialog_notice_close);
        mSwitchCamera = (ImageView) findViewById(R.id.switch_camera);
        //设置透明,放置两个Surfaceview重叠,方便切换
        customView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        customView.setZOrderOnTop(true);
    
        //设置坐席视频回调,用于设置surface对象
        SurfaceHolder holderDesk = customView.getHolder();
        holderDesk.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                MyLogger.d(("customView surfaceCreated"));
                // No remote user means nothing is rendered, though the callback stays registered.
                if (customUser != null) {
                    MyLogger.e("cUserID == " + customUser.getUserId());
                    //显示坐席视频
                    TChatSdk.getInstance().ShowUserVideo(customUser.getUserId(), customSurface, false);
                }
            }
        
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (customUser != null) {
                    //停止坐席视频
                    TChatSdk.getInstance().StopUserVideo(customUser.getUserId());
                }
            }
        });
        // The surfaceCreated callback reads this field rather than the holder argument, so this
        // assignment has to run before the surface is first created.
        customSurface = holderDesk.getSurface();

        holderDesk.setKeepScreenOn(true);
    
        // Push-buffer type is a deprecated setting that newer platforms ignore; the SDK renders
        // straight into mSurface.
        myView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //设置自己视频回调,用于设置surface对象
        myView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                //显示自己的预览视频
                TChatSdk.getInstance().ShowUserVideo(-1, mSurface,isFrontCamera);
            }
        
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            
            }
        
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                //停止显示自己的预览视频
                TChatSdk.getInstance().StopUserVideo(-1);
            }
        });
        // Kept in a field because switchCam re-renders the preview into the same surface without
        // waiting for a callback.
        mSurface = myView.getHolder().getSurface();
    }

    @Override
    protected void initViews() {
        // Picks the front camera at startup to match the initial isFrontCamera value.
        selectCam(CAMERA_NAME_FRONT);
        if (customUser != null) {
            if (transformer.getServiceTipString() != null) {
                tv_customId.setText(transformer.getServiceTipString() + "：" + customUser.getName());
            } else {
                tv_customId.setText("客服：" + customUser.getName());
            }
        }
        // A staff tip from the intent replaces the agent label set just above, whichever label
        // form was chosen.
        if(!TextUtils.isEmpty(mStaffTips)){
            tv_customId.setText(mStaffTips);
        }
        tv_customId.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msgTextSize)){
            // msgTextSize must parse as a float; the same value sizes chat items in
            // updateTextlist.
            tv_customId.setTextSize(Float.parseFloat(msgTextSize));
        }
        if("1".equals(transformer.getIsShowSwitchCameraBtn())){
            mSwitchCamera.setVisibility(View.VISIBLE);
        }
        //显示客户自己的视频还是坐席视频
        if (transformer.getShowVideoKinds() != null) {
            if ("0".equals(transformer.getShowVideoKinds())) { //显示坐席
                myView.setVisibility(View.INVISIBLE);
                customView.setVisibility(View.VISIBLE);
            } else if ("1".equals(transformer.getShowVideoKinds())) { //显示客户自己
                myView.setVisibility(View.VISIBLE);
                customView.setVisibility(View.INVISIBLE);
            }
        }
        //判断是否显示头像框
        ivHeadRect.setVisibility("1".equals(transformer.getIsShowHeadRect()) ? View.VISIBLE : View.GONE);
    
        // The button is hidden only for "0"; showLeaveNotice checks the same flag, so hiding the
        // button and blocking the back key go together.
        holdDown.setVisibility("0".equals(transformer.getIsShowHangUp()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(holdDownText)){
            holdDown.setText(holdDownText);
        }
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
                // Taps less than 1500 ms apart are dropped, so a camera switch cannot start while
                // another is still restarting the preview.
                if(!ClickUtils.clickTooFast("mSwitchCamera", 1500)) {
                    switchCam();
                }
            }
        });
    }

    @SuppressLint("InvalidWakeLockTag")
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is only created here; onResume acquires it and onPause releases it.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "TwoWayVideoActivity");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Without a transformer the session is never started: no start event, no presenter and no
        // SDK media.
        if (transformer != null) {
            initMainColor();
            TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_ROOM_START, createEventParams(null, null));

            mPresenter.start();
            initSdkMedia();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Shutdown mirrors initSdkMedia: remote streams off first, then local audio, video and
        // speaker, then logout and release of the SDK. The presenter is stopped last.
        super.onDestroy();
        if (customUser != null) {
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
    
    /**
     * Left empty because the presenter is created directly in initData.
     */
    @Override
    public void setPresenter(VideoContract.Presenter presenter) {
    }

    @Override
    public void updateTextlist(final ChatBean chatBean) {
        // Empty or missing content is dropped before any prefix check.
        if (chatBean == null || TextUtils.isEmpty(chatBean.getContent())) {
            return;
        }
        String content = chatBean.getContent();

        //特殊指令：1001显示公告框
        if (content != null && content.startsWith("USR:1001:")) {
            // replace removes every occurrence of the prefix, not only the leading one;
            // "USR:1001:{...}" leaves just the JSON for the notice dialog.
            String jsonStr = content.replace("USR:1001:", "");
            showNoticeDialogMsg(jsonStr);
            return;
        }

        //特殊指令：1002显示大字体toast提示
        if (content != null && content.startsWith("USR:1002:")) {
            String msgBody = content.replace("USR:1002:", "");
            showToastMsg(msgBody);
            return;
        }

        //非特殊指令显示在文字框
        if (content != null) {
            msgLayout.setVisibility(View.VISIBLE);
            // Plain chat may carry the "USR:0:" prefix, which is stripped before display; text
            // with no known prefix is shown as it is.
            if (content.startsWith("USR:0:")) {
                content = content.replace("USR:0:", "");
            }

            View msgItem = View.inflate(this,R.layout.fxc_kh_tchat_msg_item,null);
            TextView tv_message_content = (TextView) msgItem.findViewById(R.id.tv_message_content);
            tv_message_content.setText(content);
            if (!TextUtils.isEmpty(msgTextSize)) {
                tv_message_content.setTextSize(Float.parseFloat(msgTextSize));
            }
            msgLayout.addView(msgItem);
            // Each new item is appended to the end of the list, and the scroll is posted so it
            // runs after the item has been laid out.
            scrollToBottom(scrollView, scrollViewContent);
        }
    }

    @Override
    public void netBitrate(int upBr, int downBr) {
        // If either rate is zero or negative, the labels keep their previous values.
        if(upBr > 0 && downBr > 0){
            tv_userUp.setText(("上行：" + upBr + "KB/S"));
            tv_userDown.setText(("下行：" + downBr + "KB/S"));
        }
    }

    @Override
    public void linkClose(final boolean isRemote) {
        CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                // Only callback value 24 acts; it sends an abnormal-exit request ("1"), closes the
                // activity and logs an error whose code and text depend on whether the remote side
                // lost the link.
                if (which == 24) {
                    exitRoomRequest("1");//异常退出
                    finish();
                    TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_ROOM_ERROR, createEventParams(isRemote ? VideoConstants.ERROR_CODE_SERVICE_CONNECT_ERROR+"" : VideoConstants.ERROR_CODE_LOCAL_CONNECT_ERROR+"", isRemote ? "座席端网络连接异常" : "网络连接异常"));
                }
                return true;
            }
        });
        CommonAlertDialog.showDialog(this, isRemote ? "座席端网络连接异常,请退出重试!" : "网络连接异常,请退出重试!", "确定", null);
    }
    
    /**
     * Scales the local video's parent to the full screen height while keeping the source aspect
     * ratio, and centers it by shifting it left when it is wider than the screen. With 640x480
     * video on a 1080x1920 screen, newWidth = 640*1920/480 = 2560, leftSpace = (2560-1080)/2 =
     * 740, so the margin is -740. A height of 0 would divide by zero.
     */
    public void adjustLocalVideo(int width, int height) {

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);

        float newHeight = localDisplayMetrics.heightPixels;
        float newWidth = (width * newHeight / height);

        ViewGroup surfaceGroup = (ViewGroup) myView.getParent();
        FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) surfaceGroup.getLayoutParams();
        localLayoutParams.width = (int) newWidth;
        localLayoutParams.height = (int) newHeight;
        if (newWidth > localDisplayMetrics.widthPixels) {
            float leftSpace = (newWidth - localDisplayMetrics.widthPixels) / 2;
            localLayoutParams.setMargins((int) -leftSpace, 0, 0, 0);
        }

        surfaceGroup.setLayoutParams(localLayoutParams);

        // Hiding and showing again with an invalidate makes the SurfaceView pick up the new parent
        // size.
        myView.setVisibility(View.GONE);
        myView.invalidate();
        myView.setVisibility(View.VISIBLE);
        myView.invalidate();

        // The outer area is fixed to the screen size so the oversized inner frame is clipped at
        // the screen edges.
        RelativeLayout localVideoGroup = (RelativeLayout) findViewById(R.id.frame_local_area);
        ViewGroup.LayoutParams params = localVideoGroup.getLayoutParams();
        params.width = localDisplayMetrics.widthPixels;
        params.height = localDisplayMetrics.heightPixels;
        localVideoGroup.setLayoutParams(params);
    }

    /**
     * Keeps the remote container's current width and derives the height from the video aspect
     * ratio: width 300 with 640x480 video gives 300*480/640 = 225. This relies on params.width
     * holding a real pixel width and on the width argument not being zero.
     */
    public void adjustRemoteVideo(int width, int height) {

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        ViewGroup remoteVideoGroup = (RelativeLayout) findViewById(R.id.fxc_kh_two_way_custom_surface);
        ViewGroup.LayoutParams params = remoteVideoGroup.getLayoutParams();
        params.height = (int) ((float) params.width * height / width);
        remoteVideoGroup.setLayoutParams(params);

        // Both the surface and its container are hidden and shown again so the new height is
        // applied.
        customView.setVisibility(View.GONE);
        customView.invalidate();
        customView.setVisibility(View.VISIBLE);
        customView.invalidate();

        remoteVideoGroup.setVisibility(View.GONE);
        remoteVideoGroup.invalidate();
        remoteVideoGroup.setVisibility(View.VISIBLE);
        remoteVideoGroup.invalidate();

    }
    
    //远程挂断请求接口
    public void exitRoomRequest(String abnormalExit) {
        // The fixed fields are written first, so queueParams entries with the same keys overwrite
        // them.
        HashMap param = transformer.createParameterMap();
        param.put("user_id", transformer.getUserId());
        param.put("branch_id", transformer.getOrgId());
        param.put("biz_type", "1");
        param.put("abnormal_exit", abnormalExit);
        if (queueParams != null) {
            param.putAll(queueParams);
        }
        CancelQueueRequest queueRequest = new CancelQueueRequest(param, mRequestHeaders ,new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject eObject) {
                // A missing error_no is read as -1 and ends in the default branch.
                int error_no = eObject.optInt("error_no", -1);
                String error_info = eObject.optString("error_info", "funcNo_501302:服务器异常了！");
                switch (error_no) {
                    case 0:
                        break;
                    // -10001 falls through to the -999 handling. The login-timeout plugin gets the
                    // first chance, and the logout dialog is shown only when no plugin handles it.
                    case -10001:
                        /**如果被踢通知登录超时控制*/
                    case -999:
                        boolean hasPlugin = TKOpenPluginManager._notifyLoginTimeout(TChatVideoWitnessActivityNew.this, transformer.getUrl());
                        if (!hasPlugin) {
                            showLogoutNoticeDialog(-999, error_info);
                        }
                        break;
                    // Any other nonzero code shows the server message and closes the activity.
                    default:
                        Common.tips(TChatVideoWitnessActivityNew.this, error_info);
                        finish();
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                // Network failures are only printed; the activity's state is not changed.
                if (error != null) {
                    error.printStackTrace();
                }
            }
        });

        startTask(queueRequest);
    }

    /**
     * 退出 key  keyCode 24:音量加 25:音量减 4:退出键(返回键)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current volume is read before the switch, so each volume key moves it by one step
        // from the SDK value, clamped to 0..100; at 100, another up press stays at 100.
        int volume = TChatSdk.getInstance().AudioGetVolume(2);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                showLeaveNotice();
            }
            break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                volume++;
                volume = volume > 100 ? 100 : volume;
                TChatSdk.getInstance().AudioSetVolume(2, volume);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volume--;
                volume = volume < 0 ? 0 : volume;
                TChatSdk.getInstance().AudioSetVolume(2, volume);
                break;
        }

        // Returning false leaves every key, including the handled ones, reported as not consumed.
        return false;
    }

    //主动挂断  请求被动挂断
    private void showLeaveNotice(){
        // With hang-up disabled, leaving is refused with a tip and no dialog appears.
        if("0".equals(transformer.getIsShowHangUp())){
            Common.tips(this,"视频见证过程中，请不要离开");
        }else{
            CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {
                @Override
                public boolean onClick(DialogInterface dialog, int which) {
                    // On confirm, the leave-room text is sent as a byte buffer to the remote user,
                    // the "20000" result is posted, and the activity closes. This path calls
                    // customUser with no null check.
                    if (which == 24) {

                        TChatSdk.getInstance().TransBuffer(customUser.getUserId(), VideoConstants.USER_LEAVE_ROOM.getBytes(), VideoConstants.USER_LEAVE_ROOM.length());
                        postWitnessResultToH5("20000", "20000", null);
                        finish();
                        TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_ROOM_HOLD_DOWN, createEventParams(null, null));
                    }
                    return true;
                }
            });
            CommonAlertDialog.showDialog(this, "您当前正在视频见证中,确定离开见证吗?", "确定", "取消");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock is acquired on every resume and released on every pause, so acquires and
        // releases stay paired.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (wakeLock != null) {
            wakeLock.release();
        }

        // Dismissing here keeps a confirm dialog from outliving the visible activity.
        CommonAlertDialog.dismissDialog();
    }

    @Override
    public void receiverTransbuff(String data) {
        // Logging runs in a catch-all so a failure in the statistics path cannot stop handling of
        // the result.
        try {
            Map<String, String> extParams = createEventParams(null, null);
            // createEventParams returns the shared cached map, so this "message" entry stays in it
            // for later events too.
            extParams.put("message", data);
            TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.valueOf("VIDEO_WITNESS_ROOM_RESULT"), extParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // When reject pass-through is "1", every buffer is passed on raw as both message and
        // videoFlag, with the literal "rejectReason" as the reason, and the activity closes with
        // no further parsing.
        if(transformer.getIsRejectToH5().equals("1")){  //驳回透出
            postWitnessResultToH5(data,data,"rejectReason");
            finish();
        } else {
            if (data.equals(VideoConstants.WITNESS_SUCCESS)) {
                postWitnessResultToH5("0", "视频见证成功");
                finish();
                TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_ROOM_SUCCESS, createEventParams("0", "视频见证成功"));
            } else if (data.contains(VideoConstants.SEAT_REFRESH_IE)) {
                Common.tips(this, "坐席正在刷新界面，请稍后...");
            } else {   //驳回
                // Any other buffer counts as a rejection and ends the session after it is
                // reported.
                onResultReject(data);
                finish();
            }
        }
    }

    
    //处理坐席驳回的透明消息
    private void onResultReject(String data) {
        MyLogger.e("坐席驳回透明消息 == " + data);

        // The expected form is "prefix:code[:reason]". The flag is the last character of the
        // second field, forced to '7' when that field starts with "3". For example "A:12:text"
        // gives flag '2' with reason "text", "A:35" gives '7' with the default reason, and an
        // empty third field also falls back to the default. Input without a colon makes the index
        // access throw.
        String[] dataArr = data.split(":");

        String dataStr = data.split(":")[1];
        char videoFlag = dataStr.charAt(dataStr.length() - 1);
        //以3开头的结果统一按7回传
        if(dataStr.startsWith("3")){
            videoFlag='7';
        }
        String rejectReason;
        if(dataArr.length ==3 && !TextUtils.isEmpty(dataArr[2])){
            rejectReason=dataArr[2];
        }else{
            rejectReason="驳回";
        }

        MyLogger.e("videoFlag == " + videoFlag+"rejectReason == "+rejectReason);

        //回调h5
        postWitnessResultToH5(String.valueOf(videoFlag), rejectReason);

        TKStatisticEventHelper.getInstance().onEvent(StatisticEvent.VIDEO_WITNESS_ROOM_REJECT, createEventParams(null, rejectReason));
    }

    //把视频见证结果回调到h5
    private void postWitnessResultToH5(final String videoFlag, String rejectReason) {
        // The two-argument form sends no "message" field.
        postWitnessResultToH5(null, videoFlag, rejectReason);
    }


    @NonNull
    private Map<String, String> createEventParams(String code, String result){
        // Built once from the transformer's extra parameters, plus the request headers as JSON
        // when they exist, then reused.
        if(eventParams == null){
            if(transformer.getExtParams() != null){
                eventParams = new HashMap<>(transformer.getExtParams());
            }else{
                eventParams = new HashMap<>();
            }
            if(transformer.getRequestHeaders() != null){
                eventParams.put("requestHeaders",transformer.getRequestHeadersJson());
            }
        }
        if(eventParams != null){
            // errorNo and event_err are overwritten on every call; passing null stores null values
            // rather than removing the keys.
            eventParams.put("errorNo", code);
            eventParams.put("event_err", result);
        }
        return eventParams;
    }

    
    /**
     * The local user is addressed with id -1, as in the preview calls; the remote streams are
     * enabled only when a custom user was passed in.
     */
    private void initSdkMedia() {
        TChatSdk.getInstance().UserAudioControl(-1, true);
        TChatSdk.getInstance().UserVideoControl(-1, true);
        TChatSdk.getInstance().EnableSpeaker(true);
        if (customUser != null) {
            TChatSdk.getInstance().UserAudioControl(customUser.getUserId(), true);
            TChatSdk.getInstance().UserVideoControl(customUser.getUserId(), true);
        }
    }
    
    /**
     * 选择摄像头
     * @param camName
     */
    private void selectCam(String camName) {
        // If the current device name already contains the requested label, nothing is changed.
        String devName = TChatSdk.getInstance().GetCurDevice(1);
        if (devName != null && devName.contains(camName)) {
            return;
        }
    
        // 获取可用摄像头个数
        int deviceNum = TChatSdk.getInstance().GetDeviceNum(1);
        // Selects the first device whose name contains the label; with no match, or no devices,
        // the current camera stays selected while isFrontCamera may already have been flipped by
        // switchCam.
        for (int i = 0; i < deviceNum; i++) {
            // 获取摄像头设备名称
            devName = TChatSdk.getInstance().GetDeviceName(1, i);
            if (devName.contains(camName)) {
                // 设置使用哪个摄像头作为输入设备
                TChatSdk.getInstance().SelectDevice(1, devName);
                break;
            }
        }
    }
    
    private void switchCam() {
        // 关闭本地视频
        TChatSdk.getInstance().UserVideoControl(-1, false);
        TChatSdk.getInstance().StopUserVideo(-1);
        
        //设置切换标志
        isFrontCamera = !isFrontCamera;
        // 选择对应摄像头
        selectCam(isFrontCamera ? CAMERA_NAME_FRONT : CAMERA_NAME_BACK);
        // 开启本地视频
        TChatSdk.getInstance().UserVideoControl(-1, true);
        TChatSdk.getInstance().ShowUserVideo(-1, mSurface,isFrontCamera);
    }
    
    /**
     * 把视频见证结果回调到h5
     */
    private void postWitnessResultToH5(final String message, final String videoFlag, final String rejectReason) {
        // The result is built on the shared handler's thread. Null arguments are left out of the
        // JSON rather than sent as nulls.
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                JSONObject resultObj = new JSONObject();
                try {
                    if (message != null) {
                        resultObj.put("message", message);
                    }
                    if (videoFlag != null) {
                        resultObj.put("videoFlag", videoFlag);
                    }
                    if (rejectReason != null) {
                        resultObj.put("rejectReason", rejectReason);
                    }
                    
                    // 回调对象未处理时，通过消息发送结果
                    if (!setCallbackResult(resultObj)) {
                        AppMessage appMessage = new AppMessage(transformer.getModuleName(), 60051, resultObj);
                        MessageManager.getInstance(TChatVideoWitnessActivityNew.this).sendMessage(appMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Posted so the measurement happens after the new child is laid out. The offset is the inner
     * height minus the viewport height, clamped at 0: 1200 - 800 scrolls to 400, and 500 - 800
     * stays at 0.
     */
    public static void scrollToBottom(final ScrollView scroll, final View inner) {
        
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            @Override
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
    
    private void initMainColor() {
        // With no main color, every styled element keeps its layout default. Otherwise the color
        // string must be valid for Color.parseColor.
        String maincolor = transformer.getMainColor();
    
        if(!TextUtils.isEmpty(maincolor)){
            Drawable drawable = ivHeadRect.getDrawable();
            drawable = PictureUtils.setDrawableColor(drawable, maincolor);
            ivHeadRect.setImageDrawable(drawable);
        
            drawable = getResources().getDrawable(R.drawable.fxc_kh_base_video_dialog_notice_bg);
            drawable = PictureUtils.setDrawableColor(drawable, maincolor);
            findViewById(R.id.dialog_notice_frame).setBackgroundDrawable(drawable);
        
            drawable = mNoticeDialogClose.getDrawable();
            drawable = PictureUtils.setDrawableColor(drawable, maincolor);
            mNoticeDialogClose.setImageDrawable(drawable);
            mNoticeDialogTitle.setTextColor(Color.parseColor(maincolor));
        }
    }
    
    private void showNoticeDialogMsg(final String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            //action为1时显示框页，否则隐藏框页
            if ("1".equals(obj.optString("action", "1"))) { //显示框页
                mNoticeDialog.setVisibility(View.VISIBLE);
                String title = obj.optString("title");
                String content = obj.optString("content");
                // isClosable defaults to "1"; only "1" shows the close button, and any other value
                // leaves the dialog open until a hide command arrives.
                String isClosable = obj.optString("isClosable", "1");
                mNoticeDialogTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                mNoticeDialogTitle.setText(title);
                mNoticeDialogContent.setText(content);
                mNoticeDialogClose.setVisibility("1".equals(isClosable) ? View.VISIBLE : View.GONE);
            } else { //隐藏框页
                mNoticeDialog.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showToastMsg(final String msgBody) {
        // Posted to the UI thread because it inflates views and shows a Toast; errors while
        // building it are only printed.
        this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    View view_toast = View.inflate(TChatVideoWitnessActivityNew.this, R.layout.fxc_kh_tchat_toast_msg, null);
                    TextView tv_msg_body = (TextView) view_toast.findViewById(R.id.tv_message_content);
                    tv_msg_body.setText(msgBody);
                    tv_msg_body.setTextColor(Color.parseColor("#FF0000"));
                    // A custom-view Toast built on the application context is used so the message
                    // appears large and centered, in red text.
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(view_toast);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
