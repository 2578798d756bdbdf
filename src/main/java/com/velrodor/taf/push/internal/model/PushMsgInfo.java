package com.velrodor.taf.push.internal.model;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the push messages already received, oldest first, kept so that a message the server
 * sends again is handled once. Only the newest MAX_COUNT ids are kept.
 */
public final class PushMsgInfo extends JceStruct {
    static final int MAX_COUNT = 200;
    private static final ArrayList<Integer> cache_msgIds = new ArrayList<>();

    static {
        cache_msgIds.add(0);
    }

    public ArrayList<Integer> msgIds = new ArrayList<>();

    /**
     * True when the id was seen before; otherwise it is added as the newest and false returned.
     */
    public boolean checkExistsOrAdd(int msgId) {
        if (msgIds.contains(msgId)) {
            return true;
        }
        msgIds.add(msgId);
        return false;
    }

    /**
     * Drops the oldest ids beyond MAX_COUNT; true when any was dropped.
     */
    public boolean evict() {
        int extra = msgIds.size() - MAX_COUNT;
        if (extra <= 0) {
            return false;
        }
        msgIds.subList(0, extra).clear();
        return true;
    }

    @Override
    public void readFrom(JceInput is) {
        is.startRead();
        List<Integer> ids = is.readArray(cache_msgIds, 0, false);
        msgIds = ids != null ? new ArrayList<>(ids) : new ArrayList<Integer>();
        _jce_double_precision_ = is.endRead();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.startWrite(_jce_double_precision_);
        os.write(msgIds, 0);
        os.endWrite();
    }
}
