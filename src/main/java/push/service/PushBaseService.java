/*
 * Base for the push services. Each one is a BroadcastReceiver whose received and directly queued
 * intents are handled one at a time on a background thread shared by every instance. start3 posts
 * a start message that runs registerSystemActions on that thread, and subclasses react in
 * handleIntent. Because messages run in order, state loaded at start is ready before any intent
 * queued afterwards is handled.
 */
package push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.env.TafSession;
import app.util2.SystemUtils;

/**
 * 推送服务基类
 */
abstract class PushBaseService extends BroadcastReceiver implements Handler.Callback {
    /**
     * Static, so all service instances share one looper and never handle intents at the same time.
     */
    private static HandlerThread handlerThread;
    private final Handler handler;
    protected final Context context;

    public PushBaseService(Context context) {
        this.context = SystemUtils.getAppContext(context);

        if (handlerThread == null) {
            synchronized (PushBaseService.class) {
                if (handlerThread == null) {
                    handlerThread = new HandlerThread("TAFPushBaseService", 1);
                    handlerThread.start();
                }
            }
        }
        this.handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * 启动Service
     */
    public void start3() {
        handler.sendEmptyMessage(MSG_SERVICE_START);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SERVICE_START:
                registerSystemActions();
                break;
            case MSG_SERVICE_STOP:
                unregisterReceivers();
                break;
            case MSG_INTENT:
                Intent intent = (Intent) msg.obj;
                handleIntent(intent);
                break;
        }
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            enqueueIntent(intent);
        }
    }

    public void registerLocalActions(String... actions) {
        if (actions != null && actions.length > 0) {
            IntentFilter filter = new IntentFilter();
            for (int i = 0; i < actions.length; i++) {
                filter.addAction(actions[i]);
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
        }
    }

    /**
     * Subclasses call this first and then load their state. Screen-on and GUID-change broadcasts
     * arrive through this registration as well as network changes.
     */
    public void registerSystemActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED");
        context.registerReceiver(this, filter);
    }

    /**
     * Removes this receiver from both the local and the context registration.
     */
    public void unregisterReceivers() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        context.unregisterReceiver(this);
    }

    public void enqueueIntent(Intent intent) {
        handler.obtainMessage(MSG_INTENT, intent).sendToTarget();
    }

    public void enqueueIntentDelayed(Intent intent, long delayMillis) {
        Message msg = handler.obtainMessage(MSG_INTENT, intent);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Matches the queued obj by identity, not by equal contents, so callers must keep the instance
     * they scheduled.
     */
    public void cancelIntent(Intent intent) {
        handler.removeMessages(MSG_INTENT, intent);
    }

    public void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public abstract void handleIntent(Intent intent);

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getGuid() {
        return TafSession.getBigVId(context);
    }

    /**
     * The GUID bytes serve as the request key. When they are null, each service skips its network
     * call.
     */
    public byte[] getAppKeyBytes() {
        return TafSession.getGuidBytes(context);
    }

    public String getAppId() {
        return TafSession.getDeviceId(context);
    }

    static final int MSG_SERVICE_START = 0;
    static final int MSG_SERVICE_STOP = 1;
    static final int MSG_INTENT = 2;
}
