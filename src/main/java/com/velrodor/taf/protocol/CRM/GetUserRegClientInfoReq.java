/*
 * Request naming a user at tag 0, with optional Client details at tag 1, in Jce form.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserRegClientInfoReq extends JceStruct {
    /**
     * Static template passed to readStruct for tag 1 and shared by all instances.
     */
    static Client cache_stClientInfo = new Client();
    public String sUserName = "";
    public Client stClientInfo = null;

    public GetUserRegClientInfoReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // The user name is the one field read with the flag true, and writeTo passes it with no
        // null check, unlike stClientInfo, which is written only when non-null.
        this.sUserName = jceInputStream.readString(0, true);
        this.stClientInfo = (Client) jceInputStream.readStruct(cache_stClientInfo, 1, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeString(this.sUserName, 0);
        if (this.stClientInfo != null) {
            jceOutputStream.writeStruct(this.stClientInfo, 1);
        }
        jceOutputStream.finishWrite();
    }

    public GetUserRegClientInfoReq(String sUserName, Client stClientInfo) {
        this.sUserName = sUserName;
        this.stClientInfo = stClientInfo;
    }
}
