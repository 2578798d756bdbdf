/*
 * Base for push-service modules that do all their work on one shared low-priority HandlerThread.
 * Lifecycle calls and intents become Handler messages: what 0 runs onCreate, 1 runs onDestroy, and
 * 2 hands an Intent to the subclass's handleIntent. Subclass state is therefore touched only on
 * that thread. Broadcasts received here, both the system ones registered in onCreate and the local
 * ones added through registerIntent, are re-posted as what 2.
 */
package com.velrodor.taf.push.internal.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.taf.TafIdentity;

/**
 * 服务模块基类
 */
public abstract class BaseService extends BroadcastReceiver implements Handler.Callback {
    /**
     * A single thread is shared by every instance. It is created lazily under the class lock and
     * started once.
     */
    private static HandlerThread sWorkThread;

    protected final Context context;
    private final Handler handler;

    public BaseService(Context context) {
        this.context = context;
        if (sWorkThread == null) {
            synchronized (BaseService.class) {
                if (sWorkThread == null) {
                    sWorkThread = new HandlerThread("TAFPushBaseService");
                    sWorkThread.setPriority(Thread.MIN_PRIORITY);
                    sWorkThread.start();
                }
            }
        }
        // Each instance gets its own Handler on the shared looper, so removeMessages only touches
        // this instance's messages.
        handler = new Handler(sWorkThread.getLooper(), this);
    }

    public void performCreate() {
        // onCreate does not run here. It runs later on the worker thread, in the order the
        // messages were queued.
        handler.sendEmptyMessage(0);
    }

    public void performDestroy() {
        handler.sendEmptyMessage(1);
    }

    /**
     * 注册本地广播监听
     *
     * @param actions 广播Action序列
     */
    public void registerIntent(String... actions) {
        if (actions != null && actions.length > 0) {
            IntentFilter filter = new IntentFilter();
            for (int i = 0; i < actions.length; i++) {
                filter.addAction(actions[i]);
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
        }
    }

    /**
     * 提交{@link Intent}对象
     *
     * @param intent {@link Intent}对象
     */
    public void postIntent(Intent intent) {
        // The Intent object itself becomes the message object, which is what lets
        // removePostedIntent find it.
        handler.obtainMessage(2, intent).sendToTarget();
    }

    /**
     * 在多少毫秒之后提交{@link Intent}对象
     *
     * @param intent   {@link Intent}对象
     * @param duration 毫秒数
     */
    public void postIntentDelay(Intent intent, long duration) {
        Message message = handler.obtainMessage(2, intent);
        handler.sendMessageDelayed(message, duration);
    }

    /**
     * 移除已经提交的{@link Intent}对象
     *
     * @param intent {@link Intent}对象
     */
    public void removePostedIntent(Intent intent) {
        // Handler matches the object by identity, so only messages posted with this same Intent
        // instance are removed, and an equal but separate Intent is not.
        handler.removeMessages(2, intent);
    }

    /**
     * 发送本地广播
     *
     * @param intent {@link Intent}对象
     */
    public void broadcastIntent(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 获取应用标识
     *
     * @return 应用标识
     */
    public String getAppID() {
        return context.getPackageName();
    }

    /**
     * 获取GUID
     *
     * @return GUID
     */
    public byte[] getGUID() {
        return TafIdentity.getGUID(context);
    }

    /**
     * 获取XUA
     *
     * @return XUA
     */
    public String getXUA() {
        return TafIdentity.getXUA(context);
    }

    public void onCreate() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED");
        // Connectivity, screen-on and GUID-change broadcasts are registered on the real context,
        // not on the local broadcast manager.
        context.registerReceiver(this, filter);
    }

    public void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        // Both unregistrations assume onCreate registered first. Queuing performCreate before
        // performDestroy on the single queue keeps that order.
        context.unregisterReceiver(this);
    }

    public abstract void handleIntent(Intent intent);

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread, and re-posting moves the handling onto the worker
        // thread.
        if (intent != null) {
            postIntent(intent);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                onCreate();
                break;
            case 1:
                onDestroy();
                break;
            case 2:
                handleIntent((Intent) msg.obj);
                break;
            default:
                break;
        }
        // Every message, including an unknown what, is reported as handled.
        return true;
    }
}
