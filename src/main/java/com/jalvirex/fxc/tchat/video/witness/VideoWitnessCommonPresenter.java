/*
 * start initialises the SDK, registers for its events and connects; in onNotify each successful
 * notice sends the next request (login, then enter room), and each failing one tells the screen.
 * After entering, an agent already online counts as the seat at once; otherwise waitForSeat ticks
 * once a second on the main handler until the seat arrives or the time runs out. stop cancels
 * pending ticks, unregisters, then leaves the room, logs out and releases the SDK.
 */
package com.jalvirex.fxc.tchat.video.witness;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalvirex.fxc.anychat.constants.VideoWitnessOption;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.tchat.data.ChatBean;
import com.jalvirex.tchat.TChatSdk;
import com.jalvirex.tchat.event.NotifyEvent;
import com.jalvirex.tchat.event.TextEvent;
import com.jalvirex.tchat.event.TransBufferEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs the TChat SDK for the two-way video room: connect to the option's video server, log in,
 * enter the room, then wait (20 s, counted down each second) for the agent's seat; the SDK's
 * notices (on the event bus, in the SDK's AnyChat-like convention: connect param1 1 = connected;
 * login and enter room param2 = error code; user enter room param1 = user, param2 1 = entered)
 * go to the screen. When the SDK's native library is not in the app the screen hears at once that
 * the connection failed.
 */
public class VideoWitnessCommonPresenter implements VideoWitnessCommonContract.Presenter {

    private static final int WAIT_SEAT_SECONDS = 20;

    private final Context mContext;
    private final VideoWitnessCommonContract.View mView;
    private final VideoWitnessOption mOption;
    /**
     * Main-looper handler: the countdown ticks run on the same thread as the MAIN-mode
     * subscribers, so all fields are read and written from one thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TChatSdk mSdk;
    private boolean mConnected;
    private boolean mSeatCame;
    private int mWaited;

    public VideoWitnessCommonPresenter(Context context, VideoWitnessCommonContract.View view, VideoWitnessOption option) {
        mContext = context;
        mView = view;
        mOption = option;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // LinkageError covers UnsatisfiedLinkError and NoClassDefFoundError, so a missing native
        // library or SDK class lands here instead of crashing the screen.
        try {
            mSdk = TChatSdk.getInstance();
            mSdk.InitSDK(mContext.getApplicationContext(), 0);
        } catch (LinkageError e) {
            // the SDK's native library is not in this app: no video service
            MyLogger.e("TChat SDK unavailable: " + e);
            mSdk = null;
            mView.connectFailure();
            return;
        }
        // The guard keeps a second start from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Connect is sent only after registering, so the connect notice reaches onNotify.
        mSdk.Connect(mOption.getVideoIp(), mOption.getVideoPort());
    }

    @Override
    public void stop() {
        // Dropping pending ticks first keeps a countdown from reaching the screen after stop.
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mSdk != null) {
            mSdk.LeaveRoom();
            mSdk.Logout();
            mSdk.Release();
            mSdk = null;
        }
        mConnected = false;
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotify(NotifyEvent event) {
        switch (event.notifyCode) {
            case TChatSdk.BASE_CONNECT:
                if (event.param1 == 1) {
                    mSdk.Login(mOption.getLoginName(), mOption.getLoginPwd());
                } else {
                    mView.connectFailure();
                }
                break;
            case TChatSdk.BASE_LOGIN:
                if (event.param2 == 0) {
                    // A room name, when set, is used in place of the numeric room id.
                    if (!TextUtils.isEmpty(mOption.getRoomName())) {
                        mSdk.EnterRoomEx(mOption.getRoomName(), mOption.getRoomPwd());
                    } else {
                        mSdk.EnterRoom(mOption.getRoomId(), mOption.getRoomPwd());
                    }
                } else {
                    mView.loginFailure();
                }
                break;
            case TChatSdk.BASE_ENTERROOM:
                if (event.param2 == 0) {
                    mConnected = true;
                    // An agent already in the room counts as the seat at once, and the first
                    // online user is the one reported.
                    int[] online = mSdk.GetRoomOnlineUser();
                    if (online != null && online.length > 0) {
                        seatCame(online[0]);
                    } else {
                        waitForSeat();
                    }
                } else {
                    mView.enterRoomFailure();
                }
                break;
            case TChatSdk.BASE_USERENTERROOM:
                // A param2 of 1 means the user entered; any other value goes to the screen as
                // linkClose(true).
                if (event.param2 == 1) {
                    seatCame(event.param1);
                } else {
                    mView.linkClose(true);
                }
                break;
            case TChatSdk.BASE_LINKCLOSE:
                mConnected = false;
                mView.linkClose(false);
                break;
            case TChatSdk.BASE_NETBITRATE:
                mView.netBitrate(event.param1, event.param2);
                break;
            case TChatSdk.BASE_USERVIDEODATAREADY:
                // User states 1 and 2 are passed on as the video's width and height.
                mView.userVideoReady(event.param1, mSdk.GetUserStateInt(event.param1, 1), mSdk.GetUserStateInt(event.param1, 2));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onText(TextEvent event) {
        mView.updateTextlist(new ChatBean(event.fromUserId, event.message));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransBuffer(TransBufferEvent event) {
        // Only the first dataSize bytes are decoded, using the platform's default charset.
        mView.receiverTransbuff(new String(event.buffer, 0, event.dataSize));
    }

    private void seatCame(int userId) {
        // The seat is reported at most once, so later enter notices are ignored, and any pending
        // countdown tick is cancelled.
        if (mSeatCame) {
            return;
        }
        mSeatCame = true;
        mHandler.removeCallbacksAndMessages(null);
        mView.enterRoomSuccess(userId);
    }

    private void waitForSeat() {
        if (mSeatCame) {
            return;
        }
        // Countdown trace: at mWaited 0 the screen shows 20 seconds left, and each tick a second
        // later adds one, so the screen sees 20 down to 1; the timeout comes at mWaited 20, about
        // 20 seconds after entering.
        if (mWaited >= WAIT_SEAT_SECONDS) {
            mView.onWaitingTimeout();
            return;
        }
        mView.onWaitingSeat(WAIT_SEAT_SECONDS - mWaited);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWaited++;
                waitForSeat();
            }
        }, 1000L);
    }
}
