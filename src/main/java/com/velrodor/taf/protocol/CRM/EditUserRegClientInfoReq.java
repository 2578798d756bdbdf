/*
 * Encodes and decodes a request that pairs sUserName with client and registration-client structs
 * plus the bid and bvalue strings, using tags 0 to 4 in field order. writeTo always writes tag 0
 * and writes the other four only when non-null, and readFrom reads tag 0 with the flag true and
 * tags 1 to 4 with false, mirroring that split. The two static cache instances are handed to
 * readStruct on every decode and are shared by all instances.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class EditUserRegClientInfoReq extends JceStruct {
    public String sUserName;

    public Client stClientInfo;

    public RegClientInfo sRegClient;

    public String bid;

    public String bvalue;

    public EditUserRegClientInfoReq() {
        this.sUserName = "";
        this.stClientInfo = null;
        this.sRegClient = null;
        this.bid = "";
        this.bvalue = "";
    }

    @Override
    public void display(StringBuilder builder, int level) {}

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(this._jce_double_precision_);
        _os.writeString(this.sUserName, 0);
        if (this.stClientInfo != null) {
            _os.writeStruct(this.stClientInfo, 1);
        }
        if (this.sRegClient != null) {
            _os.writeStruct(this.sRegClient, 2);
        }
        if (this.bid != null) {
            _os.writeString(this.bid, 3);
        }
        if (this.bvalue != null) {
            _os.writeString(this.bvalue, 4);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.sUserName = _is.readString(0, true);
        this.stClientInfo = (Client) _is.readStruct(cache_stClientInfo, 1, false);
        this.sRegClient = (RegClientInfo) _is.readStruct(cache_sRegClient, 2, false);
        this.bid = _is.readString(3, false);
        this.bvalue = _is.readString(4, false);
        // Keeping the value returned by endRead lets a later writeTo pass it back to beginWrite
        // unchanged.
        this._jce_double_precision_ = _is.endRead();
    }

    static Client cache_stClientInfo = new Client();

    static RegClientInfo cache_sRegClient = new RegClientInfo();

    public EditUserRegClientInfoReq(String sUserName, Client stClientInfo, RegClientInfo sRegClient, String bid, String bvalue) {
        this.sUserName = sUserName;
        this.stClientInfo = stClientInfo;
        this.sRegClient = sRegClient;
        this.bid = bid;
        this.bvalue = bvalue;
    }
}
