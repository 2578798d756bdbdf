/*
 * Request holding a user name and a business string at tags 0 and 1. Both are read with the flag
 * false, and writeTo leaves out either one when it is null, so a null field produces no tag at
 * all, while an empty string is still written.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserInviteUserCountReq extends JceStruct {
    public String userName = "";
    public String business = "";

    public GetUserInviteUserCountReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.userName = jceInputStream.readString(0, false);
        this.business = jceInputStream.readString(1, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        if (this.userName != null) {
            jceOutputStream.writeString(this.userName, 0);
        }
        if (this.business != null) {
            jceOutputStream.writeString(this.business, 1);
        }
        jceOutputStream.finishWrite();
    }

    /**
     * Accepts nulls; a null argument simply leaves that tag out of what writeTo produces.
     */
    public GetUserInviteUserCountReq(String userName, String business) {
        this.userName = userName;
        this.business = business;
    }
}
