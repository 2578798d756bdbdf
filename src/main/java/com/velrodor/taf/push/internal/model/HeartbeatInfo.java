package com.velrodor.taf.push.internal.model;

import com.velrodor.taf.protocol.Push.FeedBackInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * What the heartbeat carries between runs: the user ids it is sent for (type 0 the user, type 1
 * the fund account), the ids of received messages that still owe the server a feedback, and the
 * clicked messages (message id and push id) not yet reported.
 */
public final class HeartbeatInfo extends JceStruct {
    private static final ArrayList<Integer> cache_ints = new ArrayList<>();
    private static final ArrayList<Long> cache_longs = new ArrayList<>();

    static {
        cache_ints.add(0);
        cache_longs.add(0L);
    }

    public String uid = "";
    public String fundUid = "";
    public ArrayList<Integer> feedbackIds = new ArrayList<>();
    public ArrayList<Long> clickedMsgIds = new ArrayList<>();
    public ArrayList<Integer> clickedPushIds = new ArrayList<>();

    public String getUid(int type) {
        return type == 1 ? fundUid : uid;
    }

    public void setUid(String uid, int type) {
        if (type == 1) {
            this.fundUid = uid;
        } else {
            this.uid = uid;
        }
    }

    public void addFeedbackId(int msgId) {
        if (!feedbackIds.contains(msgId)) {
            feedbackIds.add(msgId);
        }
    }

    public void addClickedId(long msgId, int pushId) {
        clickedMsgIds.add(msgId);
        clickedPushIds.add(pushId);
    }

    /**
     * Forgets what was reported: the feedback ids and the clicks.
     */
    public void clearFeedbackList() {
        feedbackIds.clear();
        clickedMsgIds.clear();
        clickedPushIds.clear();
    }

    /**
     * One entry per received message (type 0) and per click (type 1), for the app appId.
     */
    public List<FeedBackInfo> toFeedbackList(String appId) {
        List<FeedBackInfo> list = new ArrayList<>(feedbackIds.size() + clickedMsgIds.size());
        for (Integer id : feedbackIds) {
            FeedBackInfo info = new FeedBackInfo();
            info.sAppId = appId;
            info.iMsgId = id;
            info.cType = 0;
            list.add(info);
        }
        for (int i = 0; i < clickedMsgIds.size(); i++) {
            FeedBackInfo info = new FeedBackInfo();
            info.sAppId = appId;
            info.lMCMsgId = clickedMsgIds.get(i);
            info.iMsgId = clickedPushIds.get(i);
            info.cType = 1;
            list.add(info);
        }
        return list;
    }

    @Override
    public void readFrom(JceInput is) {
        is.startRead();
        uid = is.readString(0, false);
        fundUid = is.readString(1, false);
        feedbackIds = toList(is.readArray(cache_ints, 2, false));
        clickedMsgIds = toList(is.readArray(cache_longs, 3, false));
        clickedPushIds = toList(is.readArray(cache_ints, 4, false));
        _jce_double_precision_ = is.endRead();
    }

    private static <T> ArrayList<T> toList(List<T> list) {
        return list != null ? new ArrayList<>(list) : new ArrayList<T>();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.startWrite(_jce_double_precision_);
        if (uid != null) os.write(uid, 0);
        if (fundUid != null) os.write(fundUid, 1);
        os.write(feedbackIds, 2);
        os.write(clickedMsgIds, 3);
        os.write(clickedPushIds, 4);
        os.endWrite();
    }
}
