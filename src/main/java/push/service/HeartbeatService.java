/*
 * Keeps a periodic poll to the push server running and turns its replies into local broadcasts.
 * Each heartbeat tries LongPusher first and falls back to ShortPusher. It then schedules the next
 * heartbeat as a delayed ACTION_HEARTBEAT on the shared handler thread, using HeartbeatTimer.
 * Replies from either path come back as ACTION_PUSH_RECEIVED, where feedback ids are recorded and
 * messages are sent on as ACTION_PUSH_DATA, one broadcast per user type. The persisted
 * HeartbeatInfo holds the uids and the pending feedback and click ids.
 */
package push.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import app.push2.HeartbeatTimer;
import app.push2.JceFileStore;
import app.push2.LongPusher;
import app.push2.ShortPusher;
import app.util2.SystemUtils;

import com.velrodor.taf.protocol.Push.FeedBackInfo;
import com.velrodor.taf.protocol.Push.PushData;
import com.velrodor.taf.protocol.Push.PushRsp;
import com.velrodor.taf.push.internal.model.HeartbeatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 心跳服务（心跳、消息接收与反馈）
 */
final class HeartbeatService extends PushBaseService implements LongPusher.Callback {
    private final ShortPusher shortPusher;
    private final LongPusher longPusher;
    private final HeartbeatTimer heartbeatScheduler;
    private final JceFileStore<HeartbeatInfo> heartbeatStore;
    private HeartbeatInfo heartbeatInfo;
    /**
     * One fixed Intent instance is reused for every scheduled heartbeat. cancelIntent removes
     * queued messages only when their obj is this exact object, so a new Intent each time would
     * leave older timers pending.
     */
    private final Intent heartbeatIntent = new Intent("com.velrodor.taf.push.android.ACTION_HEARTBEAT");
    /**
     * Server-suggested interval in milliseconds. It stays 0 until a reply carries a positive
     * iLinkCtl, and it is passed to nextInterval on every heartbeat.
     */
    private long intervalMillis = 0;

    public HeartbeatService(Context context) {
        super(context);
        shortPusher = new ShortPusher(context);
        longPusher = new LongPusher(context, this);
        heartbeatScheduler = new HeartbeatTimer(context);
        heartbeatStore = new JceFileStore<>(context, "heartbeat_info.dat");
    }

    /**
     * LongPusher callback, also called directly for short-connection replies. The reply is posted
     * as ACTION_PUSH_RECEIVED, so handlePushResponse runs on the handler thread in order with
     * other intents.
     */
    @Override
    public void onPushReceived(PushRsp pushRsp) {
        Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_PUSH_RECEIVED");
        intent.putExtra("EXTRA_DATA", pushRsp);
        enqueueIntent(intent);
    }

    /**
     * Runs on the handler thread from the start message. State is loaded before the first
     * heartbeat because performPushRequest reads uids and feedback ids from it.
     */
    @Override
    public void registerSystemActions() {
        super.registerSystemActions();

        heartbeatInfo = heartbeatStore.read(new HeartbeatInfo());
        if (heartbeatInfo == null) {
            heartbeatInfo = new HeartbeatInfo();
        }
        performHeartbeat();
    }

    /**
     * Closing the long connection and dropping the queued heartbeat ends the self-rescheduling
     * loop.
     */
    @Override
    public void unregisterReceivers() {
        super.unregisterReceivers();
        longPusher.close();
        cancelIntent(heartbeatIntent);
    }

    /**
     * 记录推送点击消息
     *
     * @param msgId  消息id
     * @param pushId 推送id
     */
    private void recordClick(long msgId, int pushId) {
        heartbeatInfo.addClickedId(msgId, pushId);
        heartbeatStore.write(heartbeatInfo);
    }

    /**
     * 记录反馈msgId，在心跳消息反馈
     *
     * @param msgId 消息id
     */
    private void recordFeedback(int msgId) {
        heartbeatInfo.addFeedbackId(msgId);
        heartbeatStore.write(heartbeatInfo);
    }

    /**
     * 清除已反馈的id
     */
    private void clearFeedback() {
        // Called only after a successful request, because the feedback list was sent with it.
        // After a failure the ids stay and go out with the next request.
        heartbeatInfo.clearFeedbackList();
        heartbeatStore.write(heartbeatInfo);
    }

    /**
     * 发送本地广播
     *
     * @param msgArray 消息列表
     * @param type     uid类型
     */
    private void broadcastPushData(PushData[] msgArray, int type) {
        Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_PUSH_DATA");
        intent.putExtra("EXTRA_DATA", msgArray);
        intent.putExtra("EXTRA_UID", heartbeatInfo.getUid(type));
        intent.putExtra("EXTRA_TYPE", type);
        sendLocalBroadcast(intent);
    }

    /**
     * 执行心跳
     */
    private void performHeartbeat() {
        performPushRequest(false);
    }

    /**
     * 执行推送请求
     *
     * @param isSend 是否是仅仅发送
     */
    private void performPushRequest(boolean isSend) {
        // When offline, nothing is sent and no next heartbeat is scheduled. The loop restarts when
        // a later intent, such as CONNECTIVITY_ACTION, calls performHeartbeat.
        if (SystemUtils.isNetworkConnected(context)) {
            boolean isLongSuccess = false;
            byte[] key = getAppKeyBytes();
            String deviceId = getAppId();
            String uid0 = heartbeatInfo.getUid(0);
            String uid1 = heartbeatInfo.getUid(1);
            String testId = getGuid();

            // Without a key no request is made, but a heartbeat still reschedules below, so it
            // retries later.
            if (key != null) {
                List<FeedBackInfo> feedBackInfos = heartbeatInfo.toFeedbackList(getPackageName()); // 反馈id
                // 发送长连接请求
                isLongSuccess = longPusher.request(key, deviceId, uid0, uid1, testId, feedBackInfos);
                // isSuccess covers either path, while only isLongSuccess feeds the timer. A
                // success through the short fallback therefore still counts as false for
                // nextInterval.
                boolean isSuccess = isLongSuccess;
                // 发送失败则发送短连接请求
                if (!isLongSuccess) {
                    PushRsp pushRsp = shortPusher.request(key, deviceId, uid0, uid1, testId, feedBackInfos);
                    if (pushRsp != null) {
                        onPushReceived(pushRsp);
                        isSuccess = true;
                    }
                }
                if (isLongSuccess) {
                    Log.d("TAF_PUSH", "[HeartbeatService] performPushRequest with L O N G: forFeedback=" + isSend + ", uid=" + uid0 + ", fundUid=" + uid1);
                } else {
                    Log.d("TAF_PUSH", "[HeartbeatService] performPushRequest with SHORT: forFeedback=" + isSend + ", uid=" + uid0 + ", fundUid=" + uid1);
                }
                // On failure, resetInterval is called on the timer before nextInterval is asked
                // below.
                if (isSuccess) {
                    clearFeedback();
                } else {
                    heartbeatScheduler.resetInterval();
                }
            }
            // 发送下一次心跳，无论是否成功都发送。
            if (!isSend) {
                // Feedback and click requests (isSend true) leave the schedule alone. For
                // heartbeats, the queued ACTION_HEARTBEAT is removed first, so the many triggers
                // do not pile up queued heartbeats.
                cancelIntent(heartbeatIntent);
                enqueueIntentDelayed(heartbeatIntent, heartbeatScheduler.nextInterval(isLongSuccess, intervalMillis));
            }
        }
    }

    /**
     * 处理推送服务器返回的数据
     *
     * @param pushRsp 返回数据
     */
    private void handlePushResponse(PushRsp pushRsp) {
        if (pushRsp != null) {
            // 心跳间隔控制
            if (pushRsp.iLinkCtl > 0) {
                Log.d("TAF_PUSH", "[HeartbeatService] Receive interval time: " + pushRsp.iLinkCtl);
                intervalMillis = pushRsp.iLinkCtl * 1000;
            }

            PushData[] msgArray = pushRsp.vMsgData;
            if (msgArray != null && msgArray.length > 0) {
                boolean needFeedback = false;

                // Messages are grouped by iUserType in arrival order. Types 0, 1, 0 give two
                // broadcasts: type 0 with the first and third messages, type 1 with the second.
                SparseArray<List<PushData>> typeArray = new SparseArray<>(1);
                for (PushData msg : pushRsp.vMsgData) {
                    // Each message that needs feedback is persisted on its own.
                    // ACTION_PERFORM_FEEDBACK is queued once per reply and runs
                    // performPushRequest(true), which sends every recorded id.
                    if (msg.bNeedFeedBack > 0) {
                        // 记录消息，在心跳消息反馈
                        recordFeedback(msg.iMsgId);
                        needFeedback = true;
                    }

                    List<PushData> msgList = typeArray.get(msg.iUserType);
                    if (msgList == null) {
                        msgList = new ArrayList<>(1);
                        typeArray.put(msg.iUserType, msgList);
                    }
                    msgList.add(msg);
                }

                if (needFeedback) {
                    // 通知有消息反馈
                    enqueueIntent(new Intent("com.velrodor.taf.push.android.ACTION_PERFORM_FEEDBACK"));
                }
                for (int i = 0; i < typeArray.size(); i++) {
                    int type = typeArray.keyAt(i);
                    broadcastPushData(typeArray.valueAt(i).toArray(new PushData[0]), type);
                }
            }
        }
    }

    /**
     * 更新uid
     *
     * @param uid  uid
     * @param type uid类型
     * @return uid是否发生变化
     */
    private boolean updateUid(String uid, int type) {
        boolean result = false;
        // Returns true and persists only when the stored uid really changes. An equal value,
        // including null against null, changes nothing.
        if (!TextUtils.equals(heartbeatInfo.getUid(type), uid)) {
            heartbeatInfo.setUid(uid, type);
            heartbeatStore.write(heartbeatInfo);
            result = true;
        }
        return result;
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // 如果网络状态发生改变，则：
                // 重新发送heartbeat请求
                performHeartbeat();
            } else if ("com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED".equals(action)) {
                // The request key comes from the GUID bytes, so the long connection is reset
                // before the next poll.
                longPusher.reset();
                performHeartbeat();
            } else if ("com.velrodor.taf.push.android.ACTION_PUSH_RECEIVED".equals(action)) {
                // 推送服务器已经返回了数据，此处处理返回的消息
                handlePushResponse((PushRsp) intent.getSerializableExtra("EXTRA_DATA"));
            } else if ("com.velrodor.taf.push.android.ACTION_HEARTBEAT".equals(action)) {
                // 执行发送heartbeat请求
                performHeartbeat();
            } else if ("com.velrodor.taf.push.android.ACTION_PERFORM_FEEDBACK".equals(action)) {
                // 反馈推送消息
                performPushRequest(true);
            } else if ("com.velrodor.taf.push.android.ACTION_CLICKED_PUSH_MSG".equals(action)) {
                // 记录下推送点击的成功
                recordClick(intent.getLongExtra("EXTRA_MSG_ID", -1), intent.getIntExtra("EXTRA_PUSH_ID", -1));
                // The click just recorded, with -1 for missing extras, is sent at once in a
                // feedback-only request.
                performPushRequest(true);
            } else if ("com.velrodor.taf.push.android.ACTION_SET_UID".equals(action)) {
                // uid的更新，立即进行heartbeat同步
                if (updateUid(intent.getStringExtra("EXTRA_UID"), intent.getIntExtra("EXTRA_TYPE", 0))) {
                    longPusher.reset();
                    performHeartbeat();
                }
            } else {
                performHeartbeat();
            }
        }
    }
}
