/*
 * Runs QQ and WeChat logins and reports each outcome to a PayStatusListener. startAuth posts a
 * start message to a main-looper Handler, whose handleMessage creates an AuthTask, stores it under
 * a fresh key, registers and starts it, and schedules a timeout. Tasks report through succeed,
 * fail or cancel, which post a result message. The first result or timeout for a key removes the
 * task from the map and unregisters it, so later messages for that key are ignored. The task map
 * is read and written only inside handleMessage.
 */
package app.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.HashMap;

import app.pay.PayLauncher;
import app.share.file.OpenLog;
import pushmodel.PayResponse;

public class AuthService implements Handler.Callback {
    private static final int MSG_START = 1000;
    private static final int MSG_TIMEOUT = 2000;
    private static final int MSG_RESULT = 3000;
    /**
     * 90,000 ms (1 × 90 × 1000), the same span QqAuthTask passes to its stub activity.
     */
    private static final int AUTH_TIMEOUT = 1 * 90 * 1000;
    private static AuthService instance;
    private final Context appContext;
    private final Handler handler;
    private final HashMap<String, AuthTask> tasks;
    private final SecureRandom random = new SecureRandom();
    /**
     * Part of each key, so two keys made in the same millisecond still differ.
     */
    private int sequence = 0;

    /**
     * Synchronized lazy singleton; only the first caller's context is kept, and only as its
     * application context.
     */
    public static synchronized AuthService getInstance(Context context) {
        if (instance == null) {
            instance = new AuthService(context);
        }
        return instance;
    }

    private AuthService(Context context) {
        appContext = context.getApplicationContext();
        // Messages from whatever thread posts them are handled one at a time on the main thread.
        handler = new Handler(Looper.getMainLooper(), this);
        tasks = new HashMap<>();
    }

    /**
     * Drops null or empty keys. Like succeed and fail, it returns at once, and the listener is
     * called later on the main thread.
     */
    public void cancel(String key) {
        if (!TextUtils.isEmpty(key)) {
            AuthMessage message = new AuthMessage();
            message.type = 2;
            message.key = key;
            postResult(message);
        }
    }

    public void succeed(String key, PayResponse authInfo) {
        if (!TextUtils.isEmpty(key)) {
            AuthMessage message = new AuthMessage();
            message.type = 0;
            message.key = key;
            message.userInfo = authInfo;
            postResult(message);
        }
    }

    public void fail(String key) {
        if (!TextUtils.isEmpty(key)) {
            AuthMessage message = new AuthMessage();
            message.type = 1;
            message.key = key;
            postResult(message);
        }
    }

    /**
     * Throws on the caller's thread for bad types. Type 2 passes the check but gets no task, so
     * its listener receives onError(2).
     */
    public void startAuth(int type, PayLauncher.PayStatusListener listener) {
        if (type != 0 && type != 1 && type != 2) {
            throw new IllegalArgumentException("Invalid platform: " + type);
        }
        handler.obtainMessage(MSG_START, type, 0, listener).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        String oldKey;
        AuthTask oldTask;
        switch (msg.what) {
            case MSG_START:
                int type = msg.arg1;
                PayLauncher.PayStatusListener listener = (PayLauncher.PayStatusListener) msg.obj;
                String newKey = generateKey();
                OpenLog.log("[UPAuthService] MSG_START: %d|%s", type, newKey);
                AuthTask newTask = null;
                // 0: QQ, 1: WeChat; other platforms have no auth task
                if (type == 0) {
                    newTask = new QqAuthTask(this, appContext, newKey, listener);
                } else if (type == 1) {
                    newTask = new WeixinAuthTask(this, appContext, newKey, listener);
                }
                // The task is mapped before start runs, so a fail that start posts at once still
                // finds it. That result is handled after this message, once the timeout exists,
                // and its handling removes the timeout.
                if (newTask != null) {
                    tasks.put(newKey, newTask);
                    newTask.register();
                    newTask.start();
                    Message timeout = handler.obtainMessage(MSG_TIMEOUT, newKey);
                    handler.sendMessageDelayed(timeout, AUTH_TIMEOUT);
                } else if (listener != null) {
                    listener.onError(type);
                }
                break;
            case MSG_TIMEOUT:
                oldKey = (String) msg.obj;
                if (!TextUtils.isEmpty(oldKey) && tasks.containsKey(oldKey)) {
                    OpenLog.log("[UPAuthService] MSG_TIMEOUT: %s", oldKey);
                    oldTask = tasks.get(oldKey);
                    // A timeout reaches the listener through onStart, the same callback a
                    // cancellation uses.
                    if (oldTask.listener != null) {
                        if (oldTask instanceof QqAuthTask) {
                            oldTask.listener.onStart(0);
                        } else if (oldTask instanceof WeixinAuthTask) {
                            oldTask.listener.onStart(1);
                        }
                    }
                    tasks.remove(oldKey);
                    oldTask.unregister();
                }
                break;
            case MSG_RESULT:
                AuthMessage auth = (AuthMessage) msg.obj;
                if (auth != null && !TextUtils.isEmpty(auth.key) && tasks.containsKey(auth.key)) {
                    OpenLog.log("[UPAuthService] MSG_RESULT: %d|%s", auth.type, auth.key);
                    oldTask = tasks.get(auth.key);
                    int platform = -1;
                    if (oldTask instanceof QqAuthTask) {
                        platform = 0;
                    } else if (oldTask instanceof WeixinAuthTask) {
                        platform = 1;
                    }
                    if (platform != -1) {
                        if (oldTask.listener != null) {
                            // 0: success, 1: failure, 2: cancelled
                            if (auth.type == 0) {
                                oldTask.listener.onResult(platform, auth.userInfo);
                            } else if (auth.type == 1) {
                                oldTask.listener.onError(platform);
                            } else if (auth.type == 2) {
                                oldTask.listener.onStart(platform);
                            }
                        }
                    }
                    // Clearing the timeout and the map entry makes this the only report for the
                    // key; a duplicate result or a late timeout then fails the containsKey check.
                    handler.removeMessages(MSG_TIMEOUT, auth.key);
                    tasks.remove(auth.key);
                    oldTask.unregister();
                }
                break;
        }
        return true;
    }

    private void postResult(AuthMessage message) {
        handler.obtainMessage(MSG_RESULT, message).sendToTarget();
    }

    /**
     * Keys look like up_auth_<millis>_3_<hex><hex> for the fourth key: the time in ms, the
     * counter, then two random longs in hex without leading zeros.
     */
    private String generateKey() {
        return "up_auth_" + System.currentTimeMillis() + "_" + (sequence++) + "_"
                + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    class AuthMessage {
        PayResponse userInfo;
        int type;
        String key;
    }
}
