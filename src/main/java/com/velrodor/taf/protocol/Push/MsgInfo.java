/*
 * Holds one message: its ids, title, digest and content, a sequence id, its column, a push id, a
 * map from app id to message id, and a state flag, under tags 0 to 8. Only the message id is read
 * as required. writeTo leaves out null strings, a null column and a null map, and always writes
 * the numbers and the flag. The read and write order must stay tag for tag the same.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class MsgInfo extends JceStruct {

    public long lMsgID;
    public String sTitle;
    public String sDigest;
    public String sContent;
    public long lSeqID;
    public ColumnType stColumn;
    public int iPushMsgID;
    //  不同appid下的msgid
    public Map<String, Integer> mAppid2MsgID;
    public boolean bMsgState;

    public MsgInfo() {
        this.lMsgID = 0;
        this.sTitle = "";
        this.sDigest = "";
        this.sContent = "";
        this.lSeqID = 0;
        this.stColumn = null;
        this.iPushMsgID = 0;
        this.mAppid2MsgID = null;
        // The state flag starts as true, the one default here that is not zero, empty or null. A
        // default instance therefore writes true at tag 8.
        this.bMsgState = true;
    }

    public MsgInfo(long lMsgID, String sTitle, String sDigest, String sContent, long lSeqID, ColumnType stColumn, int iPushMsgID, Map<String, Integer> mAppid2MsgID, boolean bMsgState) {
        this.lMsgID = lMsgID;
        this.sTitle = sTitle;
        this.sDigest = sDigest;
        this.sContent = sContent;
        this.lSeqID = lSeqID;
        this.stColumn = stColumn;
        this.iPushMsgID = iPushMsgID;
        this.mAppid2MsgID = mAppid2MsgID;
        this.bMsgState = bMsgState;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput _jce_is) {
        _jce_is.startRead();
        // Tag 0 is the only tag marked required when this struct is read.
        this.lMsgID = _jce_is.readLong(this.lMsgID, 0, true);
        this.sTitle = _jce_is.readString(1, false);
        this.sDigest = _jce_is.readString(2, false);
        this.sContent = _jce_is.readString(3, false);
        this.lSeqID = _jce_is.readLong(this.lSeqID, 4, false);
        // The shared cache_stColumn is passed as the struct sample and the result is cast back to
        // ColumnType.
        this.stColumn = (ColumnType)_jce_is.readStruct(cache_stColumn, 5, false);
        this.iPushMsgID = _jce_is.readInt(this.iPushMsgID, 6, false);
        this.mAppid2MsgID = (Map)_jce_is.readMap(cache_mAppid2MsgID, 7, false);
        // The current flag is passed as the first argument to readBoolean, so a freshly built
        // instance gives true there.
        this.bMsgState = _jce_is.readBoolean(this.bMsgState, 8, false);
        _jce_double_precision_ = _jce_is.endRead();
    }

    @Override
    public void writeTo(JceOutput _jce_os) {
        _jce_os.startWrite(_jce_double_precision_);
        _jce_os.writeLong(this.lMsgID, 0);
        if (this.sTitle != null) {
            _jce_os.writeString(this.sTitle, 1);
        }
        if (this.sDigest != null) {
            _jce_os.writeString(this.sDigest, 2);
        }
        if (this.sContent != null) {
            _jce_os.writeString(this.sContent, 3);
        }
        _jce_os.writeLong(this.lSeqID, 4);
        if (this.stColumn != null) {
            _jce_os.writeStruct(this.stColumn, 5);
        }
        _jce_os.writeInt(this.iPushMsgID, 6);
        if (this.mAppid2MsgID != null) {
            _jce_os.writeMap(this.mAppid2MsgID, 7);
        }
        // The flag at tag 8 has no null case and is written every time.
        _jce_os.writeBoolean(this.bMsgState, 8);
        _jce_os.endWrite();
    }

    static ColumnType cache_stColumn = new ColumnType();
    static Map<String, Integer> cache_mAppid2MsgID = new HashMap();

    static {
        // The sample map holds one entry so that readMap sees String keys and Integer values; what
        // that entry holds plays no other part.
        Integer zero = Integer.valueOf(0);
        cache_mAppid2MsgID.put("", zero);
    }

}
