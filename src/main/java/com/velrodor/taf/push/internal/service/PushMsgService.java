/*
 * Decodes pushed data that arrives as local ACTION_PUSH_DATA broadcasts into command and notify
 * messages, and forwards them in one batch through TAFPushServiceUser.enqueueWork. A persisted set
 * of seen message ids in pushMsgInfo drops duplicates. The set is loaded and evicted in onCreate
 * before the broadcast is registered, and it is written whenever an id is added or an eviction
 * removes entries. All of this runs on the BaseService worker thread, which is why one reader can
 * be shared.
 */
package com.velrodor.taf.push.internal.service;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.velrodor.taf.protocol.Push.AppCommMsg;
import com.velrodor.taf.protocol.Push.CmdMsg;
import com.velrodor.taf.protocol.Push.NotifyMsg;
import com.velrodor.taf.protocol.Push.PushData;
import com.velrodor.taf.push.TAFPushServiceUser;
import app.push2.JceFileStore;
import com.velrodor.taf.push.internal.model.PushMsgInfo;
import com.velrodor.taf.push.internal.util.PushDataParser;
import com.velrodor.taf.push.internal.util.PushLogger;
import com.velrodor.taf.push.model.TAFPushCmdMsg;
import com.velrodor.taf.push.model.TAFPushNotifyMsg;
import com.velrodor.taf.wup.jce.JceInputStream;

import java.util.ArrayList;

/**
 * 推送消息服务
 */
public final class PushMsgService extends BaseService {
    /**
     * One stream is reused through wrap for every payload, which is only valid because all
     * decoding happens on the single worker thread.
     */
    private final JceInputStream reader = new JceInputStream();
    private final JceFileStore<PushMsgInfo> pushMsgStore;

    private PushMsgInfo pushMsgInfo;

    public PushMsgService(Context context) {
        super(context);
        pushMsgStore = new JceFileStore<>(this.context, "push_msg_v4.dat");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pushMsgInfo = pushMsgStore.read(new PushMsgInfo());
        if (pushMsgInfo == null) {
            pushMsgInfo = new PushMsgInfo();
        }
        evictExpired();

        // Registering after the load means the first broadcast is handled after pushMsgInfo
        // exists, since both go through the same queue.
        registerIntent("com.velrodor.taf.push.android.ACTION_PUSH_DATA");
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            if ("com.velrodor.taf.push.android.ACTION_PUSH_DATA".equals(intent.getAction())) {
                PushData[] data = (PushData[]) intent.getSerializableExtra("EXTRA_DATA");
                String uid = intent.getStringExtra("EXTRA_UID");
                parsePushData(uid, data);
            }
        }
    }

    /**
     * 解析推送\通知消息
     *
     * @param uid  UID
     * @param data 推送数据
     */
    private void parsePushData(String uid, PushData[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        ArrayList<PushData> needFeedbackDataList = new ArrayList<>(1);
        for (PushData pushData : data) {
            // isDuplicate records the id as a side effect, so a message counts as seen before it
            // is decoded. A payload that fails to decode is not decoded again if the same id
            // arrives later.
            if (pushData != null && !isDuplicate(pushData.iMsgId)) { // 从未出现的消息
                needFeedbackDataList.add(pushData);
            }
        }
        if (needFeedbackDataList.isEmpty()) { // 已经全部处理
            return;
        }

        ArrayList<Parcelable> messages = new ArrayList<>(2);
        for (PushData needFeedbackCommMsg : needFeedbackDataList) {
            try {
                // cMsgType 3 holds a CmdMsg and 1 holds a NotifyMsg. 5 holds an AppCommMsg that
                // wraps a CmdMsg only when its iType is 0. Any other type or iType is skipped.
                if (needFeedbackCommMsg.cMsgType == 3) {
                    reader.wrap(needFeedbackCommMsg.vData);
                    CmdMsg msg = new CmdMsg();
                    msg.readFrom(reader);
                    TAFPushCmdMsg pushCmdMsg = TAFPushCmdMsg.make(needFeedbackCommMsg.iMsgId, msg);
                    PushLogger.d(context, "receive cmdMsg -> " + pushCmdMsg);
                    messages.add(pushCmdMsg);
                } else if (needFeedbackCommMsg.cMsgType == 1) {
                    reader.wrap(needFeedbackCommMsg.vData);
                    NotifyMsg msg = new NotifyMsg();
                    msg.readFrom(reader);
                    TAFPushNotifyMsg pushNotifyMsg = PushDataParser.parseNotifyMsg(needFeedbackCommMsg, msg);
                    PushLogger.d(context, "receive notifyMsg -> " + pushNotifyMsg);
                    PushLogger.d(context, "---taf msg ext--- " + msg.sExt);
                    messages.add(pushNotifyMsg);
                } else if (needFeedbackCommMsg.cMsgType == 5) {
                    reader.wrap(needFeedbackCommMsg.vData);
                    AppCommMsg msg = new AppCommMsg();
                    msg.readFrom(reader);
                    if (msg.iType == 0) {
                        reader.wrap(msg.vAppMsgData);
                        CmdMsg cmdMsg = new CmdMsg();
                        cmdMsg.readFrom(reader);
                        TAFPushCmdMsg pushCmdMsg = TAFPushCmdMsg.make(needFeedbackCommMsg.iMsgId, cmdMsg);
                        PushLogger.d(context, "receive cmdMsg -> " + pushCmdMsg);
                        messages.add(pushCmdMsg);
                    }
                }
            } catch (Exception e) {
                // The catch is per message, so one bad payload does not stop the rest of the
                // batch.
                PushLogger.e(context, "parsePushData error: " + e.getMessage());
            }
        }

        // If every new message was skipped or failed to decode, nothing is sent on.
        if (!messages.isEmpty()) {
            dispatchMessages(messages);
        }
    }

    /**
     * 提交消息列表
     *
     * @param messages 消息列表
     */
    private void dispatchMessages(ArrayList<Parcelable> messages) {
        Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_PUSH_MSG");
        intent.putParcelableArrayListExtra("EXTRA_DATA", messages);
        TAFPushServiceUser.enqueueWork(context, intent);
    }

    /**
     * 清理多余的LRU引用
     */
    private void evictExpired() {
        // Eviction writes the file only when evict reports that something was removed.
        if (pushMsgInfo.evict()) {
            pushMsgStore.write(pushMsgInfo);
        }
    }

    /**
     * 判断消息ID是否已经存在
     *
     * @param msgId 消息ID
     * @return 是否存在
     */
    private boolean isDuplicate(int msgId) {
        // checkExistsOrAdd returns false for a new id and adds it. Writing right away lets
        // duplicates be caught across restarts.
        if (!pushMsgInfo.checkExistsOrAdd(msgId)) {
            pushMsgStore.write(pushMsgInfo);
            return false;
        }
        return true;
    }
}
