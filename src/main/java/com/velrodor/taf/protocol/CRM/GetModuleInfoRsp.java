/*
 * Carries a result code, a message, an array of Right entries and three further fields under tags
 * 0 to 5. writeTo always writes iRet, sMsg and the boolean sUniqueClient, and writes the array and
 * the two trailing strings only when non-null; readFrom reads tags 0 and 1 with the flag true and
 * the rest with false. The static one-element cache array is the template passed to readArray for
 * tag 2.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetModuleInfoRsp extends JceStruct {
    public int iRet;

    public String sMsg;

    public Right[] stRights;

    public String sHqRights;

    public String sRD;

    public boolean sUniqueClient;

    public GetModuleInfoRsp() {
        this.iRet = 0;
        this.sMsg = "";
        this.stRights = null;
        this.sHqRights = "";
        this.sRD = "";
        this.sUniqueClient = true;
    }

    @Override
    public void display(StringBuilder builder, int level) {}

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(this._jce_double_precision_);
        _os.writeInt(this.iRet, 0);
        // Unlike the other strings in this class, sMsg is written without a null check.
        _os.writeString(this.sMsg, 1);
        if (this.stRights != null) {
            _os.writeArray(this.stRights, 2);
        }
        if (this.sHqRights != null) {
            _os.writeString(this.sHqRights, 3);
        }
        if (this.sRD != null) {
            _os.writeString(this.sRD, 4);
        }
        _os.writeBoolean(this.sUniqueClient, 5);
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.iRet = _is.readInt(this.iRet, 0, true);
        this.sMsg = _is.readString(1, true);
        this.stRights = ((Right[]) _is.readArray(cache_stRights, 2, false));
        this.sHqRights = _is.readString(3, false);
        this.sRD = _is.readString(4, false);
        this.sUniqueClient = _is.readBoolean(this.sUniqueClient, 5, false);
        this._jce_double_precision_ = _is.endRead();
    }

    static Right[] cache_stRights = new Right[1];

    static {
        // The static block places one Right instance in the template array, so readArray receives
        // a non-empty array whose element is of type Right.
        Right right = new Right();
        cache_stRights[0] = right;
    }

    public GetModuleInfoRsp(int iRet, String sMsg, Right[] stRights, String sHqRights, String sRD, boolean sUniqueClient) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.stRights = stRights;
        this.sHqRights = sHqRights;
        this.sRD = sRD;
        this.sUniqueClient = sUniqueClient;
    }
}
