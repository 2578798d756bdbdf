/*
 * Turns ACTION_PUSH_DATA broadcasts into app messages. Entries are first filtered against a
 * persisted set of seen message ids. Each remaining payload is then decoded by cMsgType, and all
 * decoded messages from one broadcast go to PushProvider in a single batch. Old ids are evicted at
 * start, before the local receiver is registered.
 */
package push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import app.message.NotifyMessage;
import app.pushmessage.PushMessage;
import app.push.PushProvider;
import app.push2.JceFileStore;
import app.push3.PushParser;
import app.util2.Logger2;

import com.velrodor.taf.protocol.Push.AppCommMsg;
import com.velrodor.taf.protocol.Push.CmdMsg;
import com.velrodor.taf.protocol.Push.NotifyMsg;
import com.velrodor.taf.protocol.Push.PushData;
import com.velrodor.taf.push.internal.model.PushMsgInfo;
import com.velrodor.taf.wup.jce.JceInput;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息处理
 */
final class PushMsgService extends PushBaseService {
    /**
     * One decoder is reused for every payload, with setData before each read. This relies on all
     * decoding running on the shared handler thread.
     */
    private final JceInput jceStream;
    private final JceFileStore<PushMsgInfo> pushMsgStore;
    private PushMsgInfo pushMsgInfo;

    public PushMsgService(Context context) {
        super(context);
        jceStream = new JceInput();
        pushMsgStore = new JceFileStore<>(this.context, "push_msg_v4.dat");
    }

    @Override
    public void registerSystemActions() {
        super.registerSystemActions();

        // A null read result is replaced with an empty record.
        pushMsgInfo = pushMsgStore.read(new PushMsgInfo());
        if (pushMsgInfo == null) {
            pushMsgInfo = new PushMsgInfo();
        }

        evictOldMsgs();

        registerLocalActions("com.velrodor.taf.push.android.ACTION_PUSH_DATA");
    }

    @Override
    public void handleIntent(Intent intent) {
        // Other actions are ignored because PushServiceManager sends every dispatched intent to
        // all services.
        if (intent != null && "com.velrodor.taf.push.android.ACTION_PUSH_DATA".equals(intent.getAction())) {
            handlePushData(intent.getStringExtra("EXTRA_UID"), intent.getIntExtra("EXTRA_TYPE", 0), (PushData[]) intent.getSerializableExtra("EXTRA_DATA"));
        }
    }

    /**
     * 校验消息是否已处理，未处理则记录
     *
     * @param msgId 消息id
     * @return 已被处理返回true，否则返回false
     */
    private boolean checkAndAddMsg(int msgId) {
        // The id is stored before decoding, so a message whose decode later fails still counts as
        // handled if it is delivered again. The store is written only for new ids.
        boolean exists = pushMsgInfo.checkExistsOrAdd(msgId);
        if (!exists) {
            // 记录消息
            pushMsgStore.write(pushMsgInfo);
        }
        return exists;
    }

    /**
     * 通知消息处理
     *
     * @param msgList 消息列表
     */
    private void notifyMessages(String uid, int uidType, ArrayList<Parcelable> msgList) {
        PushProvider.dispatchPushMsg(context, uid, uidType, msgList);
    }

    /**
     * 清除老消息
     */
    private void evictOldMsgs() {
        // Writes back only when evict reports a change.
        if (pushMsgInfo.evict()) {
            pushMsgStore.write(pushMsgInfo);
        }
    }

    /**
     * 处理消息
     *
     * @param msgArray 消息列表
     */
    private void handlePushData(String uid, int uidType, PushData[] msgArray) {
        if (msgArray == null || msgArray.length == 0) {
            return;
        }

        // 取得未处理过的消息，做过滤
        List<PushData> msgList = new ArrayList<>(1);
        for (PushData msg : msgArray) {
            // Null entries are skipped before the id check.
            if (msg == null) {
                continue;
            }
            if (!checkAndAddMsg(msg.iMsgId)) {
                msgList.add(msg);
            }
        }

        if (msgList.isEmpty()) {
            return;
        }

        ArrayList<Parcelable> pushMsgList = new ArrayList<>(2);
        for (PushData pushData : msgList) {
            try {
                // Type 3 is a command and type 1 a notification. Type 5 wraps a command when its
                // iType is 0. Other types, and other iType values, produce nothing.
                if (pushData.cMsgType == 3) {
                    // 处理命令消息
                    jceStream.setData(pushData.vData);
                    CmdMsg msg = new CmdMsg();
                    msg.readFrom(jceStream);

                    NotifyMessage pushMsg = NotifyMessage.create(pushData.iMsgId, msg);
                    Logger2.d("TAF_PUSH", "[PushMsgService] TAFPushCmdMsg: %s", pushMsg);
                    pushMsgList.add(pushMsg);
                } else if (pushData.cMsgType == 1) {
                    // 处理普通消息
                    jceStream.setData(pushData.vData);
                    NotifyMsg msg = new NotifyMsg();
                    msg.readFrom(jceStream);

                    PushMessage pushMsg = PushParser.buildPushMessage(uid, uidType, pushData, msg);
                    Logger2.d("TAF_PUSH", "[PushMsgService] TAFPushNotifyMsg: %s", pushMsg);
                    Logger2.d("TAF_PUSH", "[PushMsgService] PushRawExt: %s", msg.sExt);
                    pushMsgList.add(pushMsg);
                } else if (pushData.cMsgType == 5) {
                    jceStream.setData(pushData.vData);
                    AppCommMsg msg = new AppCommMsg();
                    msg.readFrom(jceStream);

                    if (msg.iType == 0) {
                        jceStream.setData(msg.vAppMsgData);
                        CmdMsg cmdMsg = new CmdMsg();
                        cmdMsg.readFrom(jceStream);

                        NotifyMessage pushMsg = NotifyMessage.create(pushData.iMsgId, cmdMsg);
                        Logger2.d("TAF_PUSH", "[PushMsgService] TAFPushCmdMsg: %s", pushMsg);
                        pushMsgList.add(pushMsg);
                    }
                }
            } catch (Exception e) {
                // A decode failure skips only this message; the rest of the batch is still
                // delivered.
                Logger2.d("TAF_PUSH", "[PushMsgService] decode error, msgId: %d, type: %d, %s", pushData.iMsgId, pushData.cMsgType, e);
            }
        }
        // PushProvider is called only when at least one message decoded.
        if (!pushMsgList.isEmpty()) {
            notifyMessages(uid, uidType, pushMsgList);
        }
    }
}
