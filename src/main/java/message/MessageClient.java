/*
 * Gives callers asynchronous access to the message content provider: each public method packs its
 * arguments into a Bundle and posts a QueryTask to one background thread. The task calls the
 * provider with the action name as the method and converts the returned Bundle into a DataBundle.
 * If a callback is still reachable, it posts that DataBundle to the main thread through
 * CallbackDelivery. Because one HandlerThread serves every task, requests run one at a time in the
 * order they were posted. Methods posted without a callback are fire-and-forget.
 */
package message;

import app.provider.DataBundle;
import app.provider.ResultCallback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import messagemodel.MessageInfo;
import messagemodel.MessageType;

/**
 * 消息SDK访问的核心代码
 *
 */
public class MessageClient {
    private static final String TAG = "a";

    private static MessageClient instance;

    private final Handler mainHandler;
    /**
     * Looper of the messageSDKTask HandlerThread; every QueryTask runs here.
     */
    private final Handler workHandler;

    /**
     * The thread is started before getLooper is read, since getLooper only returns a looper for a
     * started thread.
     */
    private MessageClient(Context context) {
        HandlerThread thread = new HandlerThread("messageSDKTask");
        thread.start();

        mainHandler = new Handler(Looper.getMainLooper());
        workHandler = new Handler(thread.getLooper());
    }

    /**
     * Same double-checked pattern as ColumnLoader; the single worker thread is created on first
     * use.
     */
    public static MessageClient getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageClient.class) {
                if (instance == null) {
                    instance = new MessageClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Invokes the provider's call method on the URI from ProviderUri. Any exception, including one
     * from the URI lookup, yields null, which QueryTask treats as an empty result.
     */
    private Bundle callProvider(Context context, String method, Bundle extras) {
        Bundle result = null;
        try {
            result = context.getContentResolver().call(ProviderUri.getProviderUri(context), method, null, extras);
        } catch (Exception e) {
            // a failed provider call yields a null result
        }
        return result;
    }

    public void clearAllCount(Context context, String uid) {
        Bundle extras = new Bundle();
        extras.putString("uid", uid);
        // Posted with no callback, so completion is not reported.
        workHandler.post(new QueryTask(context, "clearAllCount", null, extras));
    }

    public void clearTypeCount(Context context, String uid, int type, String subType) {
        Bundle extras = new Bundle();
        extras.putString("uid", uid);
        extras.putInt("type", type);
        extras.putString("subType", subType);

        workHandler.post(new QueryTask(context, "clearTypeCount", null, extras));
    }

    public void clearTypeMessage(Context context, String uid, int type, String subType) {
        Bundle extras = new Bundle();
        extras.putString("uid", uid);
        extras.putInt("type", type);
        extras.putString("subType", subType);

        workHandler.post(new QueryTask(context, "clearTypeMessage", null, extras));
    }

    /**
     * Sends no extras, so the provider receives a null Bundle.
     */
    public void deletePrivateChat(Context context) {
        workHandler.post(new QueryTask(context, "deletePrivateChat", null, null));
    }

    /**
     * A null or empty list returns without queuing any work.
     */
    public void insertMessages(Context context, String uid, ArrayList<MessageInfo> messageList) {
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("uid", uid);
        extras.putParcelableArrayList("messageList", messageList);

        workHandler.post(new QueryTask(context, "insertMessage", null, extras));
    }

    public void insertType(Context context, String uid, MessageType msg) {
        Bundle extras = new Bundle();
        extras.putString("uid", uid);
        extras.putParcelable("typeData", msg);

        workHandler.post(new QueryTask(context, "insertType", null, extras));
    }

    public void insertTypeInfo(Context context, String uid, MessageType msg) {
        Bundle extras = new Bundle();
        extras.putString("uid", uid);
        extras.putParcelable("typeData", msg);

        workHandler.post(new QueryTask(context, "insertTypeInfo", null, extras));
    }

    /**
     * list is copied into an ArrayList because Bundle stores parcelable lists only as ArrayList; a
     * null list throws from addAll.
     */
    public void insertTypeList(Context context, String uid, List<MessageType> list) {
        ArrayList<MessageType> typeList = new ArrayList<>();
        typeList.addAll(list);

        Bundle extras = new Bundle();
        extras.putString("uid", uid);
        extras.putParcelableArrayList("typeList", typeList);

        workHandler.post(new QueryTask(context, "insertTypeList", null, extras));
    }

    public void minusTypeCount(Context context, String uid, int type, String subType) {
        Bundle extras = new Bundle();
        extras.putString("uid", uid);
        extras.putInt("type", type);
        extras.putString("subType", subType);

        workHandler.post(new QueryTask(context, "minusTypeCount", null, extras));
    }

    /**
     * The total arrives in the DataBundle's position field.
     */
    public void queryTotalCount(Context context, String uid, ResultCallback callback) {
        Bundle extras = new Bundle();
        extras.putString("uid", uid);

        workHandler.post(new QueryTask(context, "queryTotalCount", callback, extras));
    }

    public void queryTypeName(Context context, String uid, int type, String subType, ResultCallback callback) {
        Bundle extras = new Bundle();
        extras.putString("uid", uid);
        extras.putInt("type", type);
        extras.putString("subType", subType);

        workHandler.post(new QueryTask(context, "queryTypeName", callback, extras));
    }

    /**
     * The provider receives pageOffset under the key pageNum, not pageOffset.
     */
    public void queryMessageList(Context context, String uid, int type, String subType, int pageOffset, int pageSize, ResultCallback callback) {
        Bundle extras = new Bundle();
        extras.putString("uid", uid);
        extras.putInt("type", type);
        extras.putString("subType", subType);
        extras.putInt("pageNum", pageOffset);
        extras.putInt("pageSize", pageSize);

        workHandler.post(new QueryTask(context, "queryMessageList", callback, extras));
    }

    public void queryTypeList(Context context, String uid, ResultCallback callback) {
        Bundle extras = new Bundle();
        extras.putString("uid", uid);

        workHandler.post(new QueryTask(context, "queryTypeList", callback, extras));
    }

    /**
     * Hands a result to a callback on the main thread; it does no null check, relying on QueryTask
     * to post it only with a live callback.
     */
    private static class CallbackDelivery implements Runnable {

        private ResultCallback callback;
        private DataBundle result;

        CallbackDelivery(ResultCallback callback, DataBundle result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            callback.onResult(result);
        }
    }

    private class QueryTask implements Runnable {

        /**
         * Application context, so a queued task does not keep the caller's context alive.
         */
        private Context appContext;
        private String action;

        /**
         * The soft reference lets a pending callback be reclaimed under memory pressure; when that
         * happens, or when none was given, the result is dropped.
         */
        private SoftReference<ResultCallback> callbackRef;
        private Bundle args;

        QueryTask(Context context, String action, ResultCallback callback, Bundle args) {
            this.appContext = context.getApplicationContext();
            this.action = action;
            this.callbackRef = new SoftReference<ResultCallback>(callback);
            this.args = args;
        }

        @Override
        public void run() {
            Bundle data = callProvider(appContext, action, args);
            Log.d(TAG, "UPMessageSDKTask : " + action);
            DataBundle result = new DataBundle();
            // Keys are checked in order and only the first match is copied: messageTypeList to
            // extras, messageList to items, typeName to name, totalCount to position. A null or
            // unmatched Bundle leaves an empty DataBundle.
            if (data != null) {
                if (data.containsKey("messageTypeList")) {
                    result.extras = data.getParcelableArrayList("messageTypeList");

                } else if (data.containsKey("messageList")) {
                    result.items = data.getParcelableArrayList("messageList");

                } else if (data.containsKey("typeName")) {
                    result.name = data.getString("typeName");

                } else if (data.containsKey("totalCount")) {
                    result.position = data.getInt("totalCount");
                }
            }
            ResultCallback callback = callbackRef.get();
            if (callback != null) {
                mainHandler.post(new CallbackDelivery(callback, result));
            }
        }
    }
}
