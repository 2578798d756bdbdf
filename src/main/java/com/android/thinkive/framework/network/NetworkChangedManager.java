/*
 * Process-wide hub for connectivity changes: a lazily created single instance holds a thread-safe
 * listener list, and init registers a receiver for the platform connectivity broadcast. Listeners
 * added here are reached through getChangedListeners, which returns the live list itself rather
 * than a copy.
 */
package com.android.thinkive.framework.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkChangedManager {
    private static volatile NetworkChangedManager instance = null;
    private CopyOnWriteArrayList<OnNetChangeListener> netChangeEventArrayList =
            new CopyOnWriteArrayList<>();

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static NetworkChangedManager getInstance() {
        if (instance == null) {
            synchronized (NetworkChangedManager.class) {
                if (instance == null) {
                    instance = new NetworkChangedManager();
                }
            }
        }
        return instance;
    }

    public void addChangedListener(OnNetChangeListener listener) {
        netChangeEventArrayList.add(listener);
    }

    public CopyOnWriteArrayList<OnNetChangeListener> getChangedListeners() {
        return netChangeEventArrayList;
    }

    public interface OnNetChangeListener {
        void onNetChanged(NetWorkState netWorkState);
    }

    /**
     * 注册网络监听广播
     * @param context 上下文
     */
    public void init(Context context) {
        // Each call creates and registers one more receiver on the given context.
        NetworkBroadcastReceiver netBr = new NetworkBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(netBr, filter);
    }

}
