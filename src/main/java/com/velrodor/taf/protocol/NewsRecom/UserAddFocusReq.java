/*
 * Builds a request that pairs a user-info struct with an int operation code and a map from int
 * keys to string arrays. It serializes them under tags 0 to 2. writeTo always emits the operation
 * and skips a null userInfo or focusItem. readFrom treats all three tags as optional and uses the
 * two static samples as the template arguments for the struct and map reads.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserAddFocusReq extends JceStruct {
    /**
     * The fully qualified type is the UserBaseInfo in the News package, not the class of the same
     * name in this package, so the two cannot be swapped.
     */
    static com.velrodor.taf.protocol.News.UserBaseInfo cache_userInfo = new com.velrodor.taf.protocol.News.UserBaseInfo();
    static Map<Integer, String[]> cache_focusItem;

    public com.velrodor.taf.protocol.News.UserBaseInfo userInfo = null;
    public int operation = 0;
    public Map<Integer, String[]> focusItem = null;

    public UserAddFocusReq() {
    }

    public UserAddFocusReq(com.velrodor.taf.protocol.News.UserBaseInfo userInfo, int operation, Map<Integer, String[]> focusItem) {
        this.userInfo = userInfo;
        this.operation = operation;
        this.focusItem = focusItem;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        if (null != this.userInfo) {
            jceOutputStream.write((JceStruct) this.userInfo, 0);
        }

        // The operation is written even when it is 0, because a primitive int has no null state to
        // skip.
        jceOutputStream.write(this.operation, 1);
        if (null != this.focusItem) {
            jceOutputStream.write((Map) this.focusItem, 2);
        }

        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        this.userInfo = jceInputStream.read(cache_userInfo, 0, false);
        this.operation = jceInputStream.read(this.operation, 1, false);
        // The untyped Map that read returns is cast back to the generic field type, with no check
        // on the entries.
        this.focusItem = (Map) jceInputStream.read(cache_focusItem, 2, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    static {
        // Fills the map sample with a single entry, 0 to {""}, so the read at tag 2 has an Integer
        // key and a String[] value to work from.
        cache_focusItem = new HashMap();
        Integer key = 0;
        String[] items = new String[]{""};
        cache_focusItem.put(key, items);
    }
}
