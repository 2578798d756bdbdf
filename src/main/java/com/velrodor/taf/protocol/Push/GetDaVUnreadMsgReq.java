/*
 * Converts this request to and from tags 0 to 4. The uid and app id are the required part, and the
 * column-type array, the uid type and the DaV id are optional. The field order in readFrom and
 * writeTo has to match tag for tag, or peers that share this layout will read the wrong fields.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 *  获取大V未读消息个数的Req
 */
public final class GetDaVUnreadMsgReq extends JceStruct {

    public String sUid;
    public String sAppid;
    public ColumnType[] vColumnType;
    public int iUidType;
    public String sDaVId;

    public GetDaVUnreadMsgReq() {
        this.sUid = "";
        this.sAppid = "";
        this.vColumnType = null;
        this.iUidType = 0;
        this.sDaVId = "";
    }

    public GetDaVUnreadMsgReq(String sUid, String sAppid, ColumnType[] vColumnType, int iUidType, String sDaVId) {
        this.sUid = sUid;
        this.sAppid = sAppid;
        this.vColumnType = vColumnType;
        this.iUidType = iUidType;
        this.sDaVId = sDaVId;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput _jce_is) {
        _jce_is.startRead();
        // Tags 0 and 1 are read as required, and writeTo writes them with no null check, unlike
        // the optional fields after them.
        sUid = _jce_is.readString(0, true);
        sAppid = _jce_is.readString(1, true);
        vColumnType = _jce_is.readArray(cache_vColumnType, 2, false);
        iUidType = _jce_is.readInt(iUidType, 3, false);
        sDaVId = _jce_is.readString(4, false);
        _jce_double_precision_ = _jce_is.endRead();
    }

    @Override
    public void writeTo(JceOutput _jce_os) {
        _jce_os.startWrite(_jce_double_precision_);
        _jce_os.writeString(sUid, 0);
        _jce_os.writeString(sAppid, 1);
        if (vColumnType != null) {
            // A null column-type array leaves tag 2 out, while iUidType at tag 3 is always
            // written.
            _jce_os.writeArray(vColumnType, 2);
        }
        _jce_os.writeInt(iUidType, 3);
        if (sDaVId != null) {
            _jce_os.writeString(sDaVId, 4);
        }
        _jce_os.endWrite();
    }

    /**
     * The one-element array gives readArray the ColumnType element type for tag 2.
     */
    static ColumnType[] cache_vColumnType = new ColumnType[]{new ColumnType()};

}
