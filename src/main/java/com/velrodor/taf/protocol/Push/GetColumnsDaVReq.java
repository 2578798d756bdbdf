/*
 * Holds a request that names a user by guid, uid type and uid, and also carries the xua string,
 * the app id and the DaV id. The six fields sit under tags 0 to 5 in declared order. readFrom
 * treats every tag as optional.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetColumnsDaVReq extends JceStruct {
    //  用户的guid
    public String sGuid;
    public int iUidType;
    //  uid
    public String sUid;
    public String sXua;
    public String sAppid;
    //  大v id
    public String sDaVid;

    /**
     * Every string starts empty rather than null, so a default instance writes all six tags.
     */
    public GetColumnsDaVReq() {
        this.sGuid = "";
        this.iUidType = 0;
        this.sUid = "";
        this.sXua = "";
        this.sAppid = "";
        this.sDaVid = "";
    }

    public GetColumnsDaVReq(String sGuid, int iUidType, String sUid, String sXua, String sAppid, String sDaVid) {
        this.sGuid = sGuid;
        this.iUidType = iUidType;
        this.sUid = sUid;
        this.sXua = sXua;
        this.sAppid = sAppid;
        this.sDaVid = sDaVid;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput _jce_is) {
        _jce_is.startRead();
        sGuid = _jce_is.readString(0, false);
        iUidType = _jce_is.readInt(iUidType, 1, false);
        sUid = _jce_is.readString(2, false);
        sXua = _jce_is.readString(3, false);
        sAppid = _jce_is.readString(4, false);
        sDaVid = _jce_is.readString(5, false);
        _jce_double_precision_ = _jce_is.endRead();
    }

    @Override
    public void writeTo(JceOutput _jce_os) {
        _jce_os.startWrite(_jce_double_precision_);
        if (sGuid != null) {
            _jce_os.writeString(sGuid, 0);
        }
        // The uid type has no null case and is always written, so tag 1 appears in every output.
        _jce_os.writeInt(iUidType, 1);
        if (sUid != null) {
            _jce_os.writeString(sUid, 2);
        }
        if (sXua != null) {
            _jce_os.writeString(sXua, 3);
        }
        if (sAppid != null) {
            _jce_os.writeString(sAppid, 4);
        }
        // Each null string leaves its tag out, so a reader sees only the tags that were set.
        if (sDaVid != null) {
            _jce_os.writeString(sDaVid, 5);
        }
        _jce_os.endWrite();
    }
}
