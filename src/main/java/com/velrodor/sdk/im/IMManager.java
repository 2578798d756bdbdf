/*
 * Connects the logged-in user to the IM service over HTTP and reconnects whenever the login
 * broadcast arrives or the test switch flips. connect starts a daemon thread that calls "connect"
 * and then polls "pull" once a second. Each thread keeps running only while it is still the one
 * held in mReceiver. Status changes and received messages are delivered to the registered
 * listeners on the main thread. The status is written immediately, so getCurrentConnectionStatus
 * can change before the listeners hear about it.
 */
package com.velrodor.sdk.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrodor.sdk.im.entity.UPImageMessageContent;
import com.velrodor.sdk.im.entity.UPInnerMessageContent;
import com.velrodor.sdk.im.entity.UPMessage;
import com.velrodor.sdk.im.entity.UPMessageContent;
import com.velrodor.sdk.im.entity.UPReceivedStatus;
import com.velrodor.sdk.im.entity.UPTextMessageContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.account.UserApi;
import app.account2.RightsInfo;
import app.network.HttpClient;
import app.network.HttpRequest;
import app.network.HttpResponse;
import io.rong.imlib.model.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM 门面: 以登录用户连接 IM 服务 (登录状态变化时重连), 连接状态、状态监听、发消息和新消息监听。
 * 连上后每秒向服务取一次新消息; 没有连上时状态保持未连接。
 */
public class IMManager {
    public static final int STATUS_CONNECTED = 0;
    public static final int STATUS_DISCONNECTED = 2;

    private static IMManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<IMCallbacks.ConnectionStatusListener> mStatusListeners = new CopyOnWriteArrayList<>();
    private final List<IMCallbacks.MessageReceiverListener> mReceiverListeners = new CopyOnWriteArrayList<>();
    /**
     * The field is volatile because the receiver thread writes it through setStatus while other
     * threads read it.
     */
    private volatile int mStatus = STATUS_DISCONNECTED;
    private boolean mTestEnv;

    /** IM 服务地址 (HttpClient 的 host 设置可指向本机) */
    private static final String SERVER = "https://im.stockapp.example/im/";

    private final Context mContext;
    private volatile String mUserId;
    /**
     * Marks the current polling thread; any thread that no longer matches it stops at its next
     * check.
     */
    private volatile Thread mReceiver;

    private IMManager(Context context) {
        mContext = context.getApplicationContext();
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every login-state broadcast re-runs connect, which does nothing if the user id
                // has not changed.
                connect();
            }
        }, new IntentFilter("USER_LOGIN_STATE_CHANGE_ACTION"), Context.RECEIVER_NOT_EXPORTED);
        connect();
    }

    public static synchronized IMManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IMManager(context);
        }
        return sInstance;
    }

    /**
     * 以当前登录用户连接; 用户变了则断开旧连接, 未登录时保持未连接
     */
    public synchronized void connect() {
        RightsInfo user = UserApi.getCurrentUser(mContext);
        final String userId = user == null ? null : user.getUid();
        // Returns early when the user is unchanged, including when both ids are null, so repeated
        // broadcasts start no second thread.
        if (TextUtils.equals(userId, mUserId)) {
            return;
        }
        mUserId = userId;
        // Clearing mReceiver makes the old thread exit at its next loop check, at most about one
        // second later, or right after its connect reply arrives.
        mReceiver = null;
        if (mStatus == STATUS_CONNECTED) {
            setStatus(STATUS_DISCONNECTED);
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                receive(userId);
            }
        }, "IMReceiver");
        thread.setDaemon(true);
        mReceiver = thread;
        thread.start();
    }

    private void receive(String userId) {
        JSONObject answer = request("connect", "userId", userId);
        // The reply code must be 0. The thread must also still be current, so a user switch during
        // the handshake abandons this connection without reporting it as connected.
        if (answer == null || answer.optInt("code", -1) != 0 || Thread.currentThread() != mReceiver) {
            return;
        }
        setStatus(STATUS_CONNECTED);
        // A since value of 0 asks the first pull for messages from the start. Later pulls send the
        // "last" value of the previous reply.
        long since = 0;
        while (Thread.currentThread() == mReceiver) {
            JSONObject pulled = request("pull", "userId", userId, "since", String.valueOf(since));
            JSONArray list = pulled == null ? null : pulled.optJSONArray("messages");
            if (list != null) {
                // since advances only when the reply holds a messages array. If "last" is missing,
                // the previous value is kept and the same range is asked for again.
                since = pulled.optLong("last", since);
                for (int i = 0; i < list.length(); i++) {
                    final UPMessage message = toMessage(list.optJSONObject(i));
                    // left counts the messages still to come in this batch. A batch of 3 gives 2,
                    // 1 and 0.
                    final int left = list.length() - 1 - i;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The boolean returned by each listener is ignored, so every listener
                            // receives every message.
                            for (IMCallbacks.MessageReceiverListener listener : mReceiverListeners) {
                                listener.onReceived(message, left);
                            }
                        }
                    });
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * 发送消息 (文本或图片) 给 message.targetId, 在后台完成
     */
    public void sendMessage(final UPMessage message) {
        // mUserId is read once, so it may be null when nobody is logged in.
        final String userId = mUserId;
        final UPMessageContent content = message.content;
        // For image content the text is null, and the picture travels in extra.
        HttpClient.execute(toRequest("send", "userId", userId, "targetId", message.targetId,
                "conversationType", String.valueOf(message.conversationType), "contentType", String.valueOf(content.type),
                "text", content instanceof UPTextMessageContent ? ((UPTextMessageContent) content).text : null,
                "extra", content.extra), null);
    }

    private static UPMessage toMessage(JSONObject json) {
        UPMessage message = new UPMessage();
        message.messageId = json.optLong("messageId");
        message.sentTime = json.optLong("sentTime");
        message.receiveTime = System.currentTimeMillis();
        message.conversationType = json.optInt("conversationType");
        message.targetId = json.optString("targetId");
        message.senderId = json.optString("senderId");
        // objectName is filled with the sender id rather than a message type name.
        message.objectName = message.senderId;
        message.messageDirection = 2;
        message.receivedStatus = new UPReceivedStatus(new Message.ReceivedStatus(0));
        int type = json.optInt("contentType");
        // A missing "extra" key and a JSON null both give null, not the string "null".
        String extra = json.isNull("extra") ? null : json.optString("extra");
        // 图片地址在 extra 的 imageUriCdn 里; 100 起的卡片、链接、富文本、语音和通知带各自的字段, sentStatus 为其类型
        if (type >= 100) {
            UPInnerMessageContent inner = new UPInnerMessageContent();
            inner.title = string(json, "title");
            inner.summary = string(json, "summary");
            inner.text = string(json, "text");
            inner.imageUrl = string(json, "imageUrl");
            inner.url = string(json, "url");
            inner.path = string(json, "path");
            inner.renewInfo = string(json, "renewInfo");
            inner.duration = json.optLong("duration");
            // For these inner types the content type number is carried in sentStatus.
            inner.sentStatus = type;
            message.content = inner;
        } else {
            // Only type 1 becomes an image. Any other type below 100, including 0 from a missing
            // contentType, is read as text.
            message.content = type == 1 ? new UPImageMessageContent() : new UPTextMessageContent(json.optString("text"));
        }
        message.content.type = type;
        message.content.extra = extra;
        return message;
    }

    private static String string(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    private static HttpRequest toRequest(String path, String... params) {
        HttpRequest request = HttpRequest.create(SERVER + path);
        // params are read as name/value pairs, so an odd count runs past the array end and throws.
        for (int i = 0; i < params.length; i += 2) {
            request.addParam(params[i], params[i + 1]);
        }
        return request;
    }

    private static JSONObject request(String path, String... params) {
        HttpResponse response = HttpClient.getInstance().execute(toRequest(path, params));
        try {
            // A failed response or a body that is not a JSON object both give null, which callers
            // treat as no answer.
            return response.isSuccessful() ? new JSONObject(response.getBodyString()) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    private void setStatus(final int status) {
        mStatus = status;
        // The listeners see the status later, on the main looper, in the order they were added.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IMCallbacks.ConnectionStatusListener listener : mStatusListeners) {
                    listener.onChanged(status);
                }
            }
        });
    }

    public int getCurrentConnectionStatus() {
        return mStatus;
    }

    public void addConnectionStatusListener(IMCallbacks.ConnectionStatusListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // event.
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
        // Setting the same value again does nothing.
        if (mTestEnv == test) {
            return;
        }
        mTestEnv = test;
        // The disconnected status and the notification are sent even if no connection existed.
        mStatus = STATUS_DISCONNECTED;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IMCallbacks.ConnectionStatusListener listener : mStatusListeners) {
                    listener.onChanged(STATUS_DISCONNECTED);
                }
            }
        });
        // Clearing mUserId defeats connect's same-user shortcut, so a new receiver thread starts
        // for the current user and the old one stops.
        synchronized (this) {
            mUserId = null;
            connect();
        }
    }
}
