/*
 * Keeps push delivery alive with periodic heartbeats that also carry a feedback list of message
 * ids needing acknowledgement and of clicked messages. A heartbeat tries the long connection first
 * and falls back to a one-shot short request, whose response is re-posted as ACTION_PUSH_RECEIVED.
 * handlePushRsp then records feedback ids, takes the link-control interval and broadcasts the
 * message data locally for PushMsgService. The uid and feedback list in heartbeatInfo are written
 * to file after each change, and the next heartbeat is scheduled by re-posting heartbeatIntent.
 */
package com.velrodor.taf.push.internal.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.velrodor.taf.protocol.Push.FeedBackInfo;
import com.velrodor.taf.protocol.Push.PushData;
import com.velrodor.taf.protocol.Push.PushRsp;
import app.push2.HeartbeatTimer;
import app.push2.JceFileStore;
import app.push2.LongPusher;
import app.push2.ShortPusher;
import com.velrodor.taf.push.internal.model.HeartbeatInfo;
import com.velrodor.taf.push.internal.util.PushLogger;
import com.velrodor.base.util.NetworkUtil;

import java.util.List;

/**
 * 心跳服务
 */
public final class HeartbeatService extends BaseService implements LongPusher.Callback {
    private final LongPusher longPushClient;
    private final ShortPusher shortPushClient;
    private final HeartbeatTimer intervalController;
    private final JceFileStore<HeartbeatInfo> heartbeatStore;
    /**
     * One Intent instance is reused, so removePostedIntent can match the pending heartbeat by
     * identity.
     */
    private final Intent heartbeatIntent = new Intent("com.velrodor.taf.push.android.ACTION_HEARTBEAT");

    private HeartbeatInfo heartbeatInfo;
    /**
     * Stays 0 until a response carries iLinkCtl greater than 0, and is passed to the interval
     * controller when each next delay is computed.
     */
    private long linkCtlMillis = 0L;

    public HeartbeatService(Context context) {
        super(context);
        shortPushClient = new ShortPusher(context);
        longPushClient = new LongPusher(context, this);
        intervalController = new HeartbeatTimer(context);
        heartbeatStore = new JceFileStore<>(context, "heartbeat_v3.dat");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        heartbeatInfo = heartbeatStore.read(new HeartbeatInfo());
        if (heartbeatInfo == null) {
            heartbeatInfo = new HeartbeatInfo();
        }
        // This first heartbeat starts the self-rescheduling chain.
        performHeartbeat();
    }

    @Override
    public void onDestroy() {
        // The pending heartbeat is cancelled before the receivers are unregistered and the long
        // connection is closed.
        removePostedIntent(heartbeatIntent);
        super.onDestroy();
        longPushClient.close();
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                performHeartbeat();
            } else if ("com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED".equals(action)) {
                // A GUID change drops the long connection so the next request is made with the new
                // GUID.
                longPushClient.reset();
                performHeartbeat();
            } else if ("com.velrodor.taf.push.android.ACTION_PUSH_RECEIVED".equals(action)) {
                PushRsp data = (PushRsp) intent.getSerializableExtra("EXTRA_DATA");
                handlePushRsp(data);
            } else if ("com.velrodor.taf.push.android.ACTION_HEARTBEAT".equals(action)) {
                performHeartbeat();
            } else if ("com.velrodor.taf.push.android.ACTION_PERFORM_FEEDBACK".equals(action)) {
                performHeartbeat(true);
            } else if ("com.velrodor.taf.push.android.ACTION_CLICKED_PUSH_MSG".equals(action)) {
                // Missing extras default to -1 and are stored as given.
                long msgId = intent.getLongExtra("EXTRA_MSG_ID", -1L);
                int pushId = intent.getIntExtra("EXTRA_PUSH_ID", -1);
                saveClickedId(msgId, pushId);
                performHeartbeat(true);
            } else if ("com.velrodor.taf.push.android.ACTION_SET_UID".equals(action)) {
                String uid = intent.getStringExtra("EXTRA_UID");
                // When the uid is unchanged, nothing is reset and no extra heartbeat is sent.
                if (saveUid(uid)) {
                    // 只在UID有发生变化的时候才重新开始
                    longPushClient.reset();
                    performHeartbeat();
                }
            } else {
                // Any other action, such as screen on, triggers a regular heartbeat.
                performHeartbeat();
            }
        }
    }

    @Override
    public void onPushReceived(PushRsp data) {
        Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_PUSH_RECEIVED");
        intent.putExtra("EXTRA_DATA", data);
        // Posting the response makes handlePushRsp run on the worker thread, whichever thread
        // calls this.
        postIntent(intent);
    }

    /**
     * 执行心跳任务
     */
    private void performHeartbeat() {
        performHeartbeat(false);
    }

    /**
     * 执行心跳任务
     *
     * @param forFeedback 是否只需要提交反馈信息
     */
    private void performHeartbeat(boolean forFeedback) {
        // Without a network the method returns before rescheduling. The chain resumes on the next
        // connectivity or other broadcast.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        byte[] guid = getGUID();
        String xua = getXUA();
        String uid = heartbeatInfo.uid;
        boolean longPerformed = false;
        // With a null GUID no request is sent, but the next heartbeat is still scheduled below.
        if (guid != null) {
            boolean performed = false;
            List<FeedBackInfo> feedbackList = heartbeatInfo.toFeedbackList(getAppID());
            // An accepted long request counts as performed before any response arrives. The short
            // request is tried only when the long one is not accepted.
            if (longPushClient.request(guid, xua, uid, "", "", feedbackList)) {
                performed = true;
                longPerformed = true;
            }
            if (!performed) {
                PushRsp data = shortPushClient.request(guid, xua, uid, "", "", feedbackList);
                if (data != null) {
                    // The short response is queued, not handled inline, so it is processed after
                    // this heartbeat finishes.
                    onPushReceived(data);
                    performed = true;
                }
            }
            if (longPerformed) {
                PushLogger.d(context, "L O N G: performed=" + performed + ", forFeedback=" + forFeedback);
            } else {
                PushLogger.d(context, "SHORT: performed=" + performed + ", forFeedback=" + forFeedback);
            }
            // Feedback is cleared only after a request went out. Otherwise it is kept for the next
            // heartbeat and the interval is reset.
            if (performed) {
                clearFeedbacks();
            } else {
                intervalController.resetInterval();
            }
        }
        // Feedback-only heartbeats leave the schedule alone. Removing before posting keeps at most
        // one pending regular heartbeat.
        if (!forFeedback) {
            removePostedIntent(heartbeatIntent);
            postIntentDelay(heartbeatIntent, intervalController.nextInterval(longPerformed, linkCtlMillis));
        }
    }

    /**
     * 清空上报反馈的列表
     */
    private void clearFeedbacks() {
        heartbeatInfo.clearFeedbackList();
        heartbeatStore.write(heartbeatInfo);
    }

    /**
     * 存储UID
     *
     * @param uid UID
     * @return UID是否发生变化
     */
    private boolean saveUid(String uid) {
        if (!TextUtils.equals(heartbeatInfo.uid, uid)) {
            PushLogger.d(context, "Heartbeat Save UID = " + uid);
            heartbeatInfo.uid = uid;
            heartbeatStore.write(heartbeatInfo);
            return true;
        }
        return false;
    }

    /**
     * 存储反馈ID
     *
     * @param msgId 消息ID
     */
    private void saveFeedbackId(int msgId) {
        heartbeatInfo.addFeedbackId(msgId);
        heartbeatStore.write(heartbeatInfo);
    }

    /**
     * 存储点击的消息
     *
     * @param msgId  消息ID
     * @param pushId 推送ID
     */
    private void saveClickedId(long msgId, int pushId) {
        heartbeatInfo.addClickedId(msgId, pushId);
        heartbeatStore.write(heartbeatInfo);
    }

    /**
     * 处理推送数据应答
     *
     * @param data 推送数据应答
     */
    private void handlePushRsp(PushRsp data) {
        if (data != null) {
            if (data.iLinkCtl > 0) {
                PushLogger.d(context, "PushRsp iLinkCtl: " + data.iLinkCtl);
                // The value is treated as seconds, so 30 becomes a 30000 ms link-control value.
                linkCtlMillis = data.iLinkCtl * 1000;
            }
            if (data.vMsgData != null && data.vMsgData.length > 0) {
                boolean performFeedback = false;
                for (int i = 0, size = data.vMsgData.length; i < size; i++) {
                    if (data.vMsgData[i].bNeedFeedBack > 0) {
                        saveFeedbackId(data.vMsgData[i].iMsgId);
                        performFeedback = true;
                    }
                }
                if (performFeedback) {
                    // Posting a separate feedback action sends the acknowledgements on the next
                    // worker turn instead of waiting for the regular interval.
                    postIntent(new Intent("com.velrodor.taf.push.android.ACTION_PERFORM_FEEDBACK"));
                }
                broadcastPushData(data.vMsgData);
            } else {
                PushLogger.d(context, "PushRsp without PushData");
            }
        }
    }

    /**
     * 广播推送数据
     *
     * @param messages 推送数据列表
     */
    private void broadcastPushData(PushData[] messages) {
        Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_PUSH_DATA");
        intent.putExtra("EXTRA_DATA", messages);
        // The uid travels with the data so receivers get it alongside the messages.
        intent.putExtra("EXTRA_UID", heartbeatInfo.uid);
        broadcastIntent(intent);
    }
}
