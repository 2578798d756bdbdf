/*
 * Runs one incoming video-link request for an order. It reads room, user, signature, peer and
 * order data from the launch URI's "param" JSON, logs in through LiveManager and joins the room,
 * then lets the user accept or reject. LiveManager reports progress through the LiveCallback
 * methods below. mLiveState records how the session is ending, so quiteRoomComplete can pick the
 * final screen. Callbacks can arrive after the screen is destroyed, so most of them check
 * mIsDestroy first.
 */
package com.velrodor.live;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.livesdk.ILVLiveManager;
import com.velrodor.base.util.DateUtil;
import com.velrodor.base.util.NetworkUtil;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.UPToast;
import com.velrodor.R;
import com.velrodor.live.order.OrderInfo;
import com.velrodor.sdk.live.LiveCallback;
import com.velrodor.sdk.live.LiveManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连麦请求界面
 */
public class UPLiveActivity extends FragmentActivity implements Handler.Callback, View.OnClickListener, LiveCallback {

    /**
     * Request code for the permission dialog; onRequestPermissionsResult reacts only to results
     * that carry it.
     */
    private static final int REQ_PERMISSION_CODE = 0x100;

    /**
     * Session states. INIT lasts until the user accepts, hangs up, or the peer ends or cancels.
     * quiteRoomComplete and enterRoomComplete branch on this value.
     */
    private static final int LIVE_STATE_INIT = 0;
    private static final int LIVE_STATE_CANCEL = 1;
    private static final int LIVE_STATE_ACCEPT = 2;
    private static final int LIVE_STATE_HANG_UP = 3;

    /**
     * Filled only by parseParameters; onCreate closes the screen if any of these is missing.
     */
    private int mRoomId;
    private String mUserId;
    private String mSig;
    private String mCSId;

    private OrderInfo mOrderInfo;

    private RelativeLayout mOrderRootView;
    private RelativeLayout mAVRootLayout;
    private AVRootView mAVRootView;
    private TextView mRejectButton;
    private TextView mAcceptButton;
    private TextView mLiveTips;
    private TextView mConfirmButton;
    private TextView mHangUpButton;
    private TextView mLiveTimeView;
    private TextView mDescriptionText;

    /**
     * Main-looper handler whose callback is this activity; it drives the one-second call timer.
     */
    private Handler mHandler;
    /**
     * Seconds elapsed since the call was accepted, formatted by getLiveTime.
     */
    private int mLiveTime = 0;
    private int mLiveState = LIVE_STATE_INIT;

    /**
     * Set in onDestroy so that SDK callbacks arriving later leave the torn-down views and toasts
     * alone.
     */
    private boolean mIsDestroy = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is opened from a URI; all session data travels as one JSON string in its
        // "param" query parameter.
        if (getIntent() != null && getIntent().getData() != null) {
            parseParameters(getIntent().getData().getQueryParameter("param"));
        }

        // A room id of 0 or an empty string is what optInt and optString return for a missing key,
        // so this also catches absent fields. A JSON syntax error leaves the strings null and
        // mOrderInfo null.
        if (mRoomId == 0
                || TextUtils.isEmpty(mUserId)
                || TextUtils.isEmpty(mSig)
                || TextUtils.isEmpty(mCSId)
                || mOrderInfo == null) {
            finish();
            return;
        }

        // The returned flag is not used: setup and login go on while the system dialog is showing.
        // upMemberVideoSuccess checks the camera and microphone again later.
        checkPublishPermission();

        mHandler = new Handler(Looper.getMainLooper(), this);
        setContentView(R.layout.up_live_activity);
        initView();

        // The callback must be registered before login, or the login and room results below would
        // not reach this screen.
        LiveManager.getInstance(this).setLiveCallback(this);
        LiveManager.getInstance(this).loginWithSig(mUserId, mUserId, mSig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the handler and video cleanup, so any callback that arrives during or after
        // teardown returns early.
        mIsDestroy = true;
        if (mHandler != null) {
            // Stops the call timer; otherwise its self-rescheduling message would keep firing
            // after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != mAVRootView) {
            mAVRootView.clearUserView();
        }
        LiveManager.getInstance(this).onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the activity's resume and pause to the live room manager.
        ILiveRoomManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ILiveRoomManager.getInstance().onPause();
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Copies the session fields and order out of the JSON. A malformed string is only logged, so
     * onCreate's check decides whether the screen stays open.
     */
    private void parseParameters(String paramStr) {
        if (TextUtils.isEmpty(paramStr)) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(paramStr);
            mRoomId = jo.optInt("sRoomId");
            mCSId = jo.optString("sCsId");
            mUserId = jo.optString("sUser");
            mSig = jo.optString("sSig");
            mOrderInfo = new OrderInfo(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects whichever of camera, record-audio and modify-audio-settings are not granted and
     * asks for all of them in one dialog. Before Android M they are granted at install time, so it
     * returns true straight away.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A toast is shown once for every denied entry. A denial does not stop the flow.
        if (requestCode == REQ_PERMISSION_CODE) {
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    showToast(getString(R.string.up_live_permission_error));
                }
            }
        }
    }

    private void initView() {
        mOrderRootView = (RelativeLayout) findViewById(R.id.order_root_view);
        mRejectButton = (TextView) findViewById(R.id.reject_button);
        mAcceptButton = (TextView) findViewById(R.id.accept_button);
        mLiveTips = (TextView) findViewById(R.id.live_tips);
        mConfirmButton = (TextView) findViewById(R.id.live_confirm_button);
        mHangUpButton = (TextView) findViewById(R.id.hang_up_button);
        mLiveTimeView = (TextView) findViewById(R.id.live_time);
        mDescriptionText = (TextView) findViewById(R.id.description_text);

        mRejectButton.setOnClickListener(this);
        mAcceptButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        mHangUpButton.setOnClickListener(this);

        // The answer buttons and the confirm button stay hidden until enterRoomComplete or a
        // failure callback shows the right set.
        mRejectButton.setVisibility(View.INVISIBLE);
        mAcceptButton.setVisibility(View.INVISIBLE);
        mConfirmButton.setVisibility(View.INVISIBLE);

        TextView orderIdView = (TextView) findViewById(R.id.order_id);
        TextView orderTimeView = (TextView) findViewById(R.id.order_time);
        ImageView orderIconView = (ImageView) findViewById(R.id.order_icon);
        TextView orderNameView = (TextView) findViewById(R.id.order_name);
        TextView orderPriceView = (TextView) findViewById(R.id.order_price);
        TextView orderLimitView = (TextView) findViewById(R.id.order_limit);

        orderIdView.setText(getString(R.string.up_live_order_id, mOrderInfo.id));
        // startTime is in seconds, so it is multiplied by 1000 for the millisecond-based
        // formatter. The cast to long comes before the multiply to avoid int overflow.
        orderTimeView.setText(DateUtil.formatWithyyyyMMddHHmmss(((long) mOrderInfo.startTime) * 1000L));
        if (!TextUtils.isEmpty(mOrderInfo.iconUrl)) {
            ImageLoader.load(this, mOrderInfo.iconUrl).into(orderIconView);
        }
        orderNameView.setText(mOrderInfo.name);
        orderPriceView.setText(getString(R.string.up_live_order_price, mOrderInfo.price));
        // The same second-based start and end times are turned into a length label. An empty
        // result leaves the limit view with its layout text.
        String orderLimit = getOrderLimit(mOrderInfo.startTime, mOrderInfo.endTime);
        if (!TextUtils.isEmpty(orderLimit)) {
            orderLimitView.setText(getString(R.string.up_live_order_limit, orderLimit));
        }

        mLiveTips.setText(getString(R.string.up_live_building_connection_tips));
        mAVRootLayout = (RelativeLayout) findViewById(R.id.av_root_layout);
        mAVRootView = (AVRootView) findViewById(R.id.av_root_view);
        // The live manager must know which root view to render into before the room is joined.
        ILVLiveManager.getInstance().setAvVideoView(mAVRootView);
        mAVRootView.setGravity(2);
        mAVRootView.setSubMarginY(getResources().getDimensionPixelSize(R.dimen.up_live_small_area_margin_top));
        mAVRootView.setSubMarginX(getResources().getDimensionPixelSize(R.dimen.up_live_small_area_margin_right));
        mAVRootView.setSubWidth(getResources().getDimensionPixelSize(R.dimen.up_live_small_area_width));
        mAVRootView.setSubHeight(getResources().getDimensionPixelSize(R.dimen.up_live_small_area_height));
        mAVRootView.setLocalFullScreen(true);
        // Runs once the SDK has created the sub-views. Each small view at index 1 to 9 gets
        // fit-to-view rendering, no rotation, and a tap handler that swaps it with the main view
        // at index 0.
        mAVRootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
            @Override
            public void onSubViewCreated() {
                for (int i = 1; i < 10; i++) {
                    AVVideoView avVideoView = mAVRootView.getViewByIndex(i);
                    avVideoView.setRotate(false);
                    avVideoView.setSameDirectionRenderMode(AVVideoView.ILiveRenderMode.SCALE_TO_FIT);
                    avVideoView.setDiffDirectionRenderMode(AVVideoView.ILiveRenderMode.SCALE_TO_FIT);
                    final int index = i;
                    avVideoView.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                            mAVRootView.swapVideoView(0, index);
                            return super.onSingleTapConfirmed(motionEvent);
                        }
                    });
                }
                // The main view gets the same rendering settings, but no tap handler.
                mAVRootView.getViewByIndex(0).setRotate(false);
                mAVRootView.getViewByIndex(0).setSameDirectionRenderMode(AVVideoView.ILiveRenderMode.SCALE_TO_FIT);
                mAVRootView.getViewByIndex(0).setDiffDirectionRenderMode(AVVideoView.ILiveRenderMode.SCALE_TO_FIT);
            }
        });
    }

    /**
     * Sends command 2053 to the peer and then leaves the room. The result comes back through
     * quiteRoomComplete, which reads mLiveState to decide what happens next.
     */
    private void quitLiveRoom() {
        LiveManager.getInstance(this).sendC2CCmd(2053, "", mCSId);
        LiveManager.getInstance(this).quitLiveRoom();
    }

    /**
     * Skips empty text and does nothing once the screen is destroyed.
     */
    private void showToast(String text) {
        if (!mIsDestroy && !TextUtils.isEmpty(text)) {
            UPToast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each tick adds one second, redraws the timer and schedules the next tick. The chain runs
     * until quiteRoomComplete or onDestroy clears the handler's messages.
     */
    @Override
    public boolean handleMessage(Message msg) {
        mLiveTime++;
        mLiveTimeView.setText(getLiveTime(mLiveTime));
        mHandler.sendEmptyMessageDelayed(0, 1000);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == mRejectButton) {
            // Reject sends 2052 and then, through quitLiveRoom, 2053. mLiveState stays INIT, so
            // quiteRoomComplete closes the screen.
            LiveManager.getInstance(this).sendC2CCmd(2052, "", mCSId);
            quitLiveRoom();
        } else if (v == mAcceptButton) {
            // Accept marks the session, sends 2051, starts sending local video, swaps the order
            // panel for the video area, shows "00:00" and starts the tick chain.
            mLiveState = LIVE_STATE_ACCEPT;
            LiveManager.getInstance(this).sendC2CCmd(2051, "", mCSId);
            LiveManager.getInstance(this).upMemberVideo();
            mDescriptionText.setVisibility(View.INVISIBLE);
            mAVRootLayout.setVisibility(View.VISIBLE);
            mOrderRootView.setVisibility(View.GONE);
            mLiveTimeView.setText(getLiveTime(mLiveTime));
            mHandler.sendEmptyMessageDelayed(0, 1000);
        } else if (v == mConfirmButton) {
            finish();
        } else if (v == mHangUpButton) {
            // HANG_UP makes quiteRoomComplete show the completion text instead of closing the
            // screen.
            mLiveState = LIVE_STATE_HANG_UP;
            quitLiveRoom();
        }
    }

    @Override
    public void onLoginSuccess() {
        if (mIsDestroy) {
            return;
        }
        // The room is joined only after login succeeds, since joining needs the logged-in session.
        if (mRoomId != 0) {
            LiveManager.getInstance(this).joinRoom(mUserId, String.valueOf(mRoomId), true);
        }
    }

    @Override
    public void onLoginFailed(int errCode, String errMsg) {
        if (mIsDestroy) {
            return;
        }
        // A login failure shows the failure text and the confirm button, which is the only way out
        // because back is ignored.
        mLiveTips.setText(R.string.up_live_build_connection_failed_tips);
        mConfirmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void enterRoomComplete() {
        // If the peer cancelled while the room was being joined, the answer buttons must not
        // reappear over the cancel message.
        if (mIsDestroy || mLiveState == LIVE_STATE_CANCEL) {
            return;
        }
        // The tip text is chosen by network type only when a network is available. Otherwise the
        // connecting text set in initView stays.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (NetworkUtil.getNetworkType(this) == 1) {
                mLiveTips.setText(getString(R.string.up_live_wifi_tips));
            } else {
                mLiveTips.setText(getString(R.string.up_live_not_wifi_tips));
            }
        }
        mRejectButton.setVisibility(View.VISIBLE);
        mAcceptButton.setVisibility(View.VISIBLE);
        mConfirmButton.setVisibility(View.INVISIBLE);

        // Builds the group command payload with camera, mic and player flags set to the string
        // "true", plus the room id and the source. A put failure is only logged, and whatever was
        // built is still sent with group command 1.
        JSONObject jo = new JSONObject();
        try {
            jo.put("camera", "true");
            jo.put("mic", "true");
            jo.put("player", "true");
            jo.put("roomid", mRoomId);
            jo.put("source", "app");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LiveManager.getInstance(this).sendGroupCmd(1, jo.toString());
    }

    @Override
    public void enterRoomFailed(String errMsg) {
        if (mIsDestroy) {
            return;
        }
        mLiveTips.setText(R.string.up_live_build_connection_failed_tips);
        mConfirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the final screen from mLiveState. INIT (a reject) closes the screen. ACCEPT or HANG_UP
     * brings the order panel back with the confirm button and stops the timer. CANCEL changes
     * nothing here, because onMultiInteractCancel has already drawn its own screen.
     */
    @Override
    public void quiteRoomComplete(String msg) {
        if (mIsDestroy) {
            return;
        }
        if (mLiveState == LIVE_STATE_INIT) {
            finish();
        } else if (mLiveState == LIVE_STATE_ACCEPT || mLiveState == LIVE_STATE_HANG_UP) {
            mAVRootLayout.setVisibility(View.GONE);
            mOrderRootView.setVisibility(View.VISIBLE);
            mRejectButton.setVisibility(View.INVISIBLE);
            mAcceptButton.setVisibility(View.INVISIBLE);
            mConfirmButton.setVisibility(View.VISIBLE);
            // HANG_UP is set by the user's hang-up or by onMultiInteractEnd. ACCEPT still holds
            // when the quit came from the permission dialog in upMemberVideoSuccess.
            if (mLiveState == LIVE_STATE_HANG_UP) {
                mLiveTips.setText(R.string.up_live_complete_tips);
            } else {
                mLiveTips.setText(R.string.up_live_hang_up_tips);
            }
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void sendMessageFailed(int errCode) {

    }

    @Override
    public void forceQuitRoom(String reason) {

    }

    /**
     * When the peer ends the call, it is treated like a local hang-up, so the user sees the
     * completion text.
     */
    @Override
    public void onMultiInteractEnd() {
        if (mIsDestroy) {
            return;
        }
        mLiveState = LIVE_STATE_HANG_UP;
        quitLiveRoom();
    }

    @Override
    public void refreshText(String text, String extInfo) {

    }

    /**
     * Runs after local video starts. It checks camera first and microphone second, and shows a
     * dialog only for the first permission found missing. Confirming it quits the room while the
     * state is still ACCEPT.
     */
    @Override
    public void upMemberVideoSuccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                MessageDialog dialog = new MessageDialog(this);
                dialog.setMessage(getString(R.string.up_live_permission_camera));
                dialog.setConfirmButton(getString(R.string.up_live_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        quitLiveRoom();
                    }
                });
                dialog.show();
            } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                MessageDialog dialog = new MessageDialog(this);
                dialog.setMessage(getString(R.string.up_live_permission_audio));
                dialog.setConfirmButton(getString(R.string.up_live_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        quitLiveRoom();
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void memberJoin(String id, String name) {

    }

    /**
     * The peer withdrew the request. The cancel message and confirm button are drawn first; then
     * the room is left, and quiteRoomComplete leaves this screen as it is.
     */
    @Override
    public void onMultiInteractCancel() {
        if (mIsDestroy) {
            return;
        }
        mLiveState = LIVE_STATE_CANCEL;
        mDescriptionText.setVisibility(View.INVISIBLE);
        mRejectButton.setVisibility(View.INVISIBLE);
        mAcceptButton.setVisibility(View.INVISIBLE);
        mLiveTips.setText(R.string.up_live_cancel_tips);
        mConfirmButton.setVisibility(View.VISIBLE);
        quitLiveRoom();
    }

    /**
     * Turns a start and end time in seconds into a length label, or an empty string when the
     * length comes to under one unit.
     */
    private String getOrderLimit(long start, long end) {
        // Whole days, with 86400 seconds per day and the remainder dropped. A negative span gives
        // a non-positive count, which ends in the empty string.
        int diff = (int) ((end - start) / (24 * 3600));

        int limit = 0;
        String unit = "";
        // Examples: 400 days gives "1年". Any 180 to 186 days gives "半年" right away, whatever the
        // count.
        if (diff >= 365) {
            limit = diff / 365;
            unit = "年";
        } else if (diff >= 180 && diff <= 186) {
            limit = 0;
            unit = "半年";
            return unit;
        } else if (diff >= 30) {
            limit = diff / 30;
            if (diff % 30 <= limit) {
                limit = diff / 30;
                unit = "月";
            } else {
                limit = diff;
                unit = "天";
            }
        } else {
            limit = diff;
            unit = "天";
        }

        // Zero days, for example a span under 86400 seconds, yields "" and the caller skips the
        // label.
        if (limit >= 1) {
            return limit + unit;
        }
        return "";
    }

    /**
     * Formats seconds as zero-padded minutes and seconds, for example 75 gives "01:15". Minutes
     * are not wrapped into hours, so 3725 gives "62:05".
     */
    private String getLiveTime(int time) {
        StringBuilder sb = new StringBuilder(5);
        int min = time / 60;
        int sec = time % 60;
        if (min < 10) {
            sb.append("0");
        }
        sb.append(min);
        sb.append(":");
        if (sec < 10) {
            sb.append("0");
        }
        sb.append(sec);
        return sb.toString();
    }
}
