/*
 * Keeps one shared hub that turns login-state or payment-finished broadcasts and data-change URI
 * notifications into remote status reports and listener callbacks. Creating the instance registers
 * a broadcast receiver and a content observer and sends a first status report. fetchInfo asks
 * DataCenter for current data and hands the position to one new listener or to every value
 * listener. Each static listener list is its own lock, and each dispatch copies its list under
 * that lock before calling out.
 */
package messaging;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.common.AppConfig;

import app.account.UserApi;
import app.account2.RightsInfo;
import app.provider.ChangeUris;
import app.provider.DataBundle;
import app.provider.DataCenter;
import provider.PositionListener;
import app.provider.ResultCallback;
import app.util2.ErrorLog;
import format.AppContextProvider;
import format.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心管理类
 */
public class MessageService2 implements Handler.Callback {
    /**
     * Shared by scheduleRefresh and handleMessage to mark the delayed refresh.
     */
    private static final int MSG_FETCH = 999;

    private static final List<PositionListener> refreshListeners = new ArrayList<>();
    private static final List<PositionListener> resetListeners = new ArrayList<>();
    private static final List<PositionListener> valueListeners = new ArrayList<>();

    private static MessageService2 instance;

    private BroadcastReceiver loginReceiver;
    private ContentObserver dataObserver;

    private final Context appContext;
    private final Handler handler;

    private MessageService2(Context context) {
        appContext = AppContextProvider.getAppContext(context);
        handler = new Handler(Looper.getMainLooper(), this);

        registerReceiver();
        registerObserver();

        reportStatus();
    }

    /**
     * Double-checked creation: only the first caller's context is used, and later context
     * arguments are ignored.
     */
    public static MessageService2 getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageService2.class) {
                if (instance == null) {
                    instance = new MessageService2(context);
                }
            }
        }

        return instance;
    }

    private void reportStatus() {
        // Sends "3" or "1" depending on AppConfig.isAdvisorApp, with the session key and a null
        // callback, so no result returns here.
        String value = AppConfig.isAdvisorApp(appContext) ? "3" : "1";
        DataCenter.fetchRemoteByName(appContext, getUserId(appContext), value, null);
    }

    private void fetchInfo(final PositionListener listener) {
        String userId = getUserId(appContext);
        // The result goes only to the given listener when one is passed; with null it fans out to
        // all value listeners.
        DataCenter.registerCallback(appContext, userId, new ResultCallback() {
            @Override
            public void onResult(DataBundle data) {
                if (listener != null) {
                    listener.onPosition(data.position);
                } else {
                    dispatchValue(data);
                }
            }
        });
    }

    private void dispatchValue(DataBundle data) {
        List<PositionListener> listeners;
        synchronized (valueListeners) {
            // Snapshot under the lock, then call out without it, so a listener can add or remove
            // itself during the callback without ConcurrentModificationException.
            listeners = new ArrayList<>(valueListeners);
        }
        if (!listeners.isEmpty()) {
            for (PositionListener listener : listeners) {
                listener.onPosition(data.position);
            }
        }
    }

    private void dispatchRefresh() {
        List<PositionListener> listeners;
        synchronized (refreshListeners) {
            listeners = new ArrayList<>(refreshListeners);
        }
        if (!listeners.isEmpty()) {
            for (PositionListener listener : listeners) {
                // Refresh and reset listeners receive -1, not a real position.
                listener.onPosition(-1);
            }
        }
    }

    private void dispatchReset() {
        List<PositionListener> listeners;
        synchronized (resetListeners) {
            listeners = new ArrayList<>(resetListeners);
        }
        if (!listeners.isEmpty()) {
            for (PositionListener listener : listeners) {
                listener.onPosition(-1);
            }
        }
    }

    private String getUserId(Context context) {
        RightsInfo user = UserApi.getCurrentUser(context);
        // An empty string when no user is signed in; this is the key sent to DataCenter.
        return user != null ? user.getSessionKey() : "";
    }

    private void registerReceiver() {
        if (loginReceiver != null) {
            return;
        }

        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // With a network the status is reported again; without one DataCenter is asked for
                // a type reload. Reset listeners are told in both cases.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    reportStatus();
                } else {
                    DataCenter.notifyTypeReload(context);
                }

                dispatchReset();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
        filter.addAction("UPPay.ACTION_PAY_FINISHED");
        appContext.registerReceiver(loginReceiver, filter);
    }

    private void registerObserver() {
        if (dataObserver != null) {
            return;
        }

        final Uri typeChangeUri = ChangeUris.getTypeChangeUri(appContext);
        final Uri typeReloadUri = ChangeUris.getTypeReloadUri(appContext);
        final Uri messageChangeUri = ChangeUris.getMessageChangeUri(appContext);

        dataObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Own changes are ignored, and URIs are matched by path only.
                if (selfChange) {
                    return;
                }

                if (TextUtils.equals(typeChangeUri.getPath(), uri.getPath())) {
                    reportStatus();
                } else if (TextUtils.equals(typeReloadUri.getPath(), uri.getPath())) {
                    refreshAll();
                } else if (TextUtils.equals(messageChangeUri.getPath(), uri.getPath())) {
                    scheduleRefresh();
                }
            }
        };

        ContentResolver resolver = appContext.getContentResolver();
        // Failures are logged and swallowed; if a later registration throws, earlier URIs stay
        // registered.
        try {
            resolver.registerContentObserver(typeChangeUri, true, dataObserver);
            resolver.registerContentObserver(typeReloadUri, true, dataObserver);
            resolver.registerContentObserver(messageChangeUri, true, dataObserver);
        } catch (Exception e) {
            ErrorLog.log("[MessageService] registerObserver failed: " + e);
        }
    }

    public void addValueListener(PositionListener listener) {
        synchronized (valueListeners) {
            valueListeners.add(listener);
        }

        // Only the new listener gets this first fetch.
        fetchInfo(listener);
    }

    public void removeValueListener(PositionListener listener) {
        synchronized (valueListeners) {
            valueListeners.remove(listener);
        }
    }

    public void addRefreshListener(PositionListener listener) {
        synchronized (refreshListeners) {
            refreshListeners.add(listener);
        }

        // A new refresh listener receives a fetched position here, not -1.
        fetchInfo(listener);
    }

    public void removeRefreshListener(PositionListener listener) {
        synchronized (refreshListeners) {
            refreshListeners.remove(listener);
        }
    }

    /**
     * Refresh listeners are told first, then fresh data is fetched for the value listeners.
     */
    private void refreshAll() {
        dispatchRefresh();

        fetchInfo(null);
    }

    // Coalesces bursts of change notifications into one refresh
    private void scheduleRefresh() {
        // E.g. five notifications within one second find the message already queued after the
        // first, so refreshAll runs once, 1000 ms after the first.
        if (!handler.hasMessages(MSG_FETCH)) {
            handler.sendEmptyMessageDelayed(MSG_FETCH, 1000);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_FETCH) {
            refreshAll();
        }

        // Returning false lets Handler also run its own handleMessage.
        return false;
    }
}
