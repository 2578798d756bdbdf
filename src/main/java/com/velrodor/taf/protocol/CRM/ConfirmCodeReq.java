/*
 * Carries a code confirmation request as a tagged message: writeTo emits sCodeID, sMobile, sCode
 * and sUniqueStr under tags 0 to 3 and stClientInfo under tag 4, and readFrom fills the same
 * fields back from those tags. Both methods bracket their field calls with begin and end calls on
 * the stream, and readFrom passes the shared static cache instances for the two nested structs.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ConfirmCodeReq extends JceStruct {
    public String sCodeID;

    public String sMobile;

    public String sCode;

    public UniqueStr sUniqueStr;

    public Client stClientInfo;

    public ConfirmCodeReq() {
        this.sCodeID = "";
        this.sMobile = "";
        this.sCode = "";
        this.sUniqueStr = null;
        this.stClientInfo = null;
    }

    @Override
    public void display(StringBuilder builder, int level) {}

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(this._jce_double_precision_);
        _os.writeString(this.sCodeID, 0);
        _os.writeString(this.sMobile, 1);
        _os.writeString(this.sCode, 2);
        // Fields 0 to 3 are written with no null check, although the no-argument constructor
        // leaves sUniqueStr null; only stClientInfo is skipped when null.
        _os.writeStruct(this.sUniqueStr, 3);
        if (this.stClientInfo != null) {
            _os.writeStruct(this.stClientInfo, 4);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.sCodeID = _is.readString(0, true);
        this.sMobile = _is.readString(1, true);
        this.sCode = _is.readString(2, true);
        // Tags 0 to 3 are read with the flag true and tag 4 with false, matching writeTo, which
        // always writes 0 to 3 but writes tag 4 only when stClientInfo is non-null.
        this.sUniqueStr = (UniqueStr) _is.readStruct(cache_sUniqueStr, 3, true);
        this.stClientInfo = (Client) _is.readStruct(cache_stClientInfo, 4, false);
        this._jce_double_precision_ = _is.endRead();
    }

    static UniqueStr cache_sUniqueStr = new UniqueStr();

    static Client cache_stClientInfo = new Client();

    public ConfirmCodeReq(String sCodeID, String sMobile, String sCode, UniqueStr sUniqueStr, Client stClientInfo) {
        this.sCodeID = sCodeID;
        this.sMobile = sMobile;
        this.sCode = sCode;
        this.sUniqueStr = sUniqueStr;
        this.stClientInfo = stClientInfo;
    }
}
