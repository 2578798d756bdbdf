/*
 * Accepts live-room calls and answers each one on the main thread through the single LiveCallback.
 * With no live service behind it, login and room entry always fail, quitting always succeeds, and
 * every send reports ERR_NO_SERVICE. onDestroy drops queued answers and the callback.
 */
package com.velrodor.sdk.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * 直播 SDK 管理: 登录、进出房间、发送命令。视频和房间服务由腾讯直播 SDK 提供;
 * 这里没有直播服务, 所以登录失败, 回调在主线程上报告结果。
 */
public class LiveManager {
    /** 没有可用的直播服务 */
    public static final int ERR_NO_SERVICE = -1;

    private static LiveManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LiveCallback mCallback;

    private LiveManager() {
    }

    /**
     * The context is not used, and every caller shares one instance.
     */
    public static synchronized LiveManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LiveManager();
        }
        return sInstance;
    }

    public void setLiveCallback(LiveCallback callback) {
        mCallback = callback;
    }

    public void loginWithSig(String userId, String identifier, String sig) {
        // The only difference an empty user id or sig makes is the error text: "invalid sig"
        // instead of "live service unavailable".
        final boolean missing = TextUtils.isEmpty(userId) || TextUtils.isEmpty(sig);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the post runs, so setting a new callback or calling
                // onDestroy before then changes who is told, or whether anyone is.
                if (mCallback != null) {
                    mCallback.onLoginFailed(ERR_NO_SERVICE, missing ? "invalid sig" : "live service unavailable");
                }
            }
        });
    }

    public void joinRoom(String userId, String roomId, boolean audience) {
        // 登录总是失败, 所以进房时还没有登录
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.enterRoomFailed("not logged in");
                }
            }
        });
    }

    public void quitLiveRoom() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.quiteRoomComplete("");
                }
            }
        });
    }

    public void upMemberVideo() {
        failSend();
    }

    public void sendC2CCmd(int cmd, String param, String toId) {
        failSend();
    }

    public void sendGroupCmd(int cmd, String param) {
        failSend();
    }

    private void failSend() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.sendMessageFailed(ERR_NO_SERVICE);
                }
            }
        });
    }

    /**
     * Removing every queued runnable means answers that were posted but not yet delivered are
     * dropped.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mCallback = null;
    }
}
