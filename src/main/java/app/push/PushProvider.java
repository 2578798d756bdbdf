/*
 * Receives push data from the push service through ContentProvider.call and handles it on one
 * background HandlerThread shared by every instance. Subclasses implement three callbacks:
 * notification messages, data messages, and clicked third-party notifications. Dispatched bundles
 * are split by Parcelable type, and when PushIntents.enabled is set, data messages are also queued
 * in a static pending list and synced through PushUnreadService, after which a broadcast announces
 * new messages. A partial wake lock covers the handling of each message. The table operations
 * return null or zero and serve no data.
 */
package app.push;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.TextUtils;

import app.callback.ListCallback;
import app.push2.JceFileStore;
import app.push3.HexUtil;
import app.push3.PushParser;
import app.message.NotifyMessage;
import app.pushmessage.PushMessage;
import app.util2.Logger2;
import com.velrodor.taf.protocol.Push.NotifyMsg;
import com.velrodor.taf.protocol.Push.PushData;
import com.velrodor.taf.push.internal.model.RegisterInfo;
import com.velrodor.taf.wup.jce.JceInput;
import pushunread.PushUnreadService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PushProvider extends ContentProvider
        implements Handler.Callback {
    /**
     * What values for the handler: dispatched push data, a third-party click, and the delayed
     * cloud sync.
     */
    private static final int PUSH_MSG_HANDLE_MESSAGE = 0;
    private static final int PUSH_THID_CLICKED = 1;
    private static final int PUSH_SYNC_CLOUD_MSG_HANDLE_MESSAGE = 2;

    /**
     * Not reference counted, so a single release frees it no matter how many acquires ran; it
     * stays null if creation failed, and the lock helpers then do nothing.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Static and created in onCreate, so all provider instances share one thread and one message
     * queue.
     */
    private static HandlerThread workerThread;
    private static Handler handler;

    /**
     * Filled by enqueueMessages and drained by notifyNewMessages; being static, it is shared by
     * all instances and outlives any single sync.
     */
    private static final List<PushMessage> pendingMessages = new CopyOnWriteArrayList<>();

    /**
     * Returns no type; only call is used to talk to this provider.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public boolean onCreate() {
        try {
            // Any failure while creating the wake lock is ignored, and messages are then handled
            // without one.
            PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAFPush:TAFPushServiceUserWakeLock");
            wakeLock.setReferenceCounted(false);
        } catch (Exception e) {
            // ignore
        }
        // Checks the static fields so that a second provider instance reuses the thread and
        // handler already running.
        if (workerThread == null) {
            HandlerThread thread = new HandlerThread("TAFPushServiceUserThread");
            thread.start();
            workerThread = thread;
        }
        if (handler == null) {
            // The handler's callback is the instance that created it, so messages queued through a
            // later instance still reach this first instance's handleMessage.
            handler = new Handler(workerThread.getLooper(), this);
        }

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The lock is held only while one message is handled; finally releases it even when a
        // subclass callback throws.
        acquireWakeLock();
        try {
            switch (msg.what) {
                case PUSH_MSG_HANDLE_MESSAGE: {
                    Logger2.d("TAF_PUSH", "[TAFPushServiceUser] Handle push message");
                    Bundle bundle = (Bundle) msg.obj;
                    // The class loader is set before reading so that the Parcelable list can be
                    // unmarshalled into this app's message classes.
                    bundle.setClassLoader(getClass().getClassLoader());

                    String uid = bundle.getString("EXTRA_UID");
                    int uidType = bundle.getInt("EXTRA_UID_TYPE");
                    ArrayList<Parcelable> dataList = bundle.getParcelableArrayList("EXTRA_DATA");

                    dispatchMessages(uid, uidType, dataList);
                    break;
                }
                case PUSH_THID_CLICKED: {
                    Logger2.d("TAF_PUSH", "[TAFPushServiceUser] Handle third push clicked");
                    String clickData = (String) msg.obj;
                    handleClickedPush(clickData);
                    break;
                }
                case PUSH_SYNC_CLOUD_MSG_HANDLE_MESSAGE: {
                    Logger2.d("TAF_PUSH", "[TAFPushServiceUser] Handle sync cloud message");
                    Bundle bundle = (Bundle) msg.obj;
                    String uid = bundle.getString("EXTRA_UID");
                    int uidType = bundle.getInt("EXTRA_UID_TYPE");
                    // Runs the delayed sync scheduled by enqueueMessages, with the uid and uid
                    // type that were saved in its bundle.
                    notifyNewMessages(getContext(), uid, uidType);
                    break;
                }
            }
        } finally {
            releaseWakeLock();
        }
        return true;
    }

    private void acquireWakeLock() {
        try {
            if (wakeLock != null && !wakeLock.isHeld()) {
                // Times out after 300000 ms, five minutes, even if it is never released.
                wakeLock.acquire(300000L);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private void releaseWakeLock() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private void handleClickedPush(String clickData) {
        if (clickData == null) {
            return;
        }

        // The click payload is hex text holding a serialized PushData whose vData field carries
        // the NotifyMsg.
        byte[] bytes = HexUtil.hexToBytes(clickData);
        PushData pushData = PushParser.parsePushData(bytes);

        PushMessage clickedMsg = null;
        // Any exception while decoding or looking up the uid leaves clickedMsg null, so nothing is
        // delivered.
        try {
            JceInput input = new JceInput();
            input.wrap(pushData.vData);

            NotifyMsg notifyMsg = new NotifyMsg();
            notifyMsg.readFrom(input);

            // The uid comes from the stored registration record for the message's user type, not
            // from the click data.
            String uid = loadUid(pushData.iUserType);
            clickedMsg = PushParser.buildPushMessage(uid, pushData.iUserType, pushData, notifyMsg);
        } catch (Exception e) {
            // ignore
        }

        if (clickedMsg != null) {
            onThirdPartyMessage(clickedMsg);
        }

    }

    /**
     * Each of these runs on the worker thread, and the two list callbacks only ever receive
     * non-empty lists.
     */
    public abstract void onNotifyMessages(List<NotifyMessage> messages);
    public abstract void onDataMessages(List<PushMessage> messages);
    public abstract void onThirdPartyMessage(PushMessage pushMessage);

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Only these two method names are acted on, and any other returns null without doing
        // anything; the work is queued, so call returns before it is handled.
        if (TextUtils.equals("METHOD_DISPATCH_PUSH_MSG", method)) {
            handler.obtainMessage(PUSH_MSG_HANDLE_MESSAGE, extras).sendToTarget();
        } else if (TextUtils.equals("METHOD_THIRD_NOTIFICATION_CLICK", method)) {
            handler.obtainMessage(PUSH_THID_CLICKED, arg).sendToTarget();
        }
        return null;
    }

    public static void dispatchPushMsg(Context context, String uid, int uidType, ArrayList<Parcelable> pushData) {
        Uri uri = Uri.parse("content://" + context.getPackageName() + ".TAFPushServiceUser");
        try {
            Bundle extra = new Bundle();
            extra.putString("EXTRA_UID", uid);
            extra.putInt("EXTRA_UID_TYPE", uidType);
            extra.putParcelableArrayList("EXTRA_DATA", pushData);
            context.getContentResolver().call(uri, "METHOD_DISPATCH_PUSH_MSG", null, extra);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void notifyThirdClick(Context context, String extra) {
        Uri uri = Uri.parse("content://" + context.getPackageName() + ".TAFPushServiceUser");
        try {
            context.getContentResolver().call(uri, "METHOD_THIRD_NOTIFICATION_CLICK", extra, null);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Copies the pending list, clears it and syncs the copy; an empty list returns at once, which
     * is what a later delayed sync finds after an earlier one has taken everything.
     */
    private static void notifyNewMessages(final Context context, String uid, int uidType) {
        final List<PushMessage> localList = pendingMessages;
        if (localList.isEmpty()) {
            return;
        }

        final List<PushMessage> messages = new ArrayList<>(localList);
        localList.clear();

        // The broadcast is sent once the sync completes, whether or not it succeeded, and only to
        // this app's package.
        PushUnreadService.syncByPush(context, uid, uidType, messages, new ListCallback<Void>() {
            @Override
            public void onComplete(boolean success, List<Void> data) {
                try {
                    Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_NEW_MSG_RECEIVED");
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    private void dispatchMessages(String uid, int uidType, ArrayList<Parcelable> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        int count = dataList.size();
        List<NotifyMessage> notifyMessages = new ArrayList<>(1);
        List<PushMessage> pushMessages = new ArrayList<>(1);

        for (int i = 0; i < count; i++) {
            Parcelable data = dataList.get(i);
            // Items that are neither of these two types are dropped.
            if (data instanceof NotifyMessage) {
                notifyMessages.add((NotifyMessage) data);
            } else if (data instanceof PushMessage) {
                pushMessages.add((PushMessage) data);
            }
        }

        if (!notifyMessages.isEmpty()) {
            onNotifyMessages(notifyMessages);
        }

        if (!pushMessages.isEmpty()) {
            onDataMessages(pushMessages);

            // Data messages always reach onDataMessages; the cloud sync only happens when enabled
            // is set.
            if (PushIntents.enabled) {
                enqueueMessages(getContext(), uid, uidType, pushMessages);
            }
        }
    }

    private static void enqueueMessages(Context context, String uid, int uidType, List<PushMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        pendingMessages.addAll(messages);

        // Without a uid the sync runs at once on this thread; with one it waits one second, e.g.
        // batches at 0 ms and 500 ms both go out in the sync at 1000 ms, and the sync at 1500 ms
        // finds the list empty.
        if (TextUtils.isEmpty(uid)) {
            notifyNewMessages(context, uid, uidType);
        } else {
            // 有用户时延迟 1 秒再同步
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_UID", uid);
            bundle.putInt("EXTRA_UID_TYPE", uidType);

            Message msg = handler.obtainMessage(PUSH_SYNC_CLOUD_MSG_HANDLE_MESSAGE, bundle);
            handler.sendMessageDelayed(msg, 1000L);
        }
    }

    private String loadUid(int type) {
        JceFileStore<RegisterInfo> helper = new JceFileStore<>(getContext(), "register_info_v3.dat");
        RegisterInfo registerInfo = helper.read(new RegisterInfo());
        // Gives an empty string when no registration record is stored.
        return registerInfo == null ? "" : registerInfo.getUid(type);
    }
}
