package com.velrodor.sdk.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM 门面: 连接状态、状态监听和新消息监听。连接由 IM 服务端完成; 没有连上时状态保持未连接。
 */
public class IMManager {
    public static final int STATUS_CONNECTED = 0;
    public static final int STATUS_DISCONNECTED = 2;

    private static IMManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<IMCallbacks.ConnectionStatusListener> mStatusListeners = new CopyOnWriteArrayList<>();
    private final List<IMCallbacks.MessageReceiverListener> mReceiverListeners = new CopyOnWriteArrayList<>();
    private volatile int mStatus = STATUS_DISCONNECTED;
    private boolean mTestEnv;

    private IMManager() {
    }

    public static synchronized IMManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IMManager();
        }
        return sInstance;
    }

    public int getCurrentConnectionStatus() {
        return mStatus;
    }

    public void addConnectionStatusListener(IMCallbacks.ConnectionStatusListener listener) {
        if (listener != null && !mStatusListeners.contains(listener)) {
            mStatusListeners.add(listener);
        }
    }

    public void removeConnectionStatusListener(IMCallbacks.ConnectionStatusListener listener) {
        mStatusListeners.remove(listener);
    }

    public void addMessageReceiverListener(IMCallbacks.MessageReceiverListener listener) {
        if (listener != null && !mReceiverListeners.contains(listener)) {
            mReceiverListeners.add(listener);
        }
    }

    public void removeMessageReceiverListener(IMCallbacks.MessageReceiverListener listener) {
        mReceiverListeners.remove(listener);
    }

    /**
     * 切换测试环境; 已有连接断开, 需按新环境重新连接
     */
    public void setTestEvn(boolean test) {
        if (mTestEnv == test) {
            return;
        }
        mTestEnv = test;
        mStatus = STATUS_DISCONNECTED;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IMCallbacks.ConnectionStatusListener listener : mStatusListeners) {
                    listener.onChanged(STATUS_DISCONNECTED);
                }
            }
        });
    }
}
