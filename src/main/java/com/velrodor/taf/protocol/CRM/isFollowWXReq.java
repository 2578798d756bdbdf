/*
 * Carries two strings as JCE tags 0 and 1, marked required when read and written unconditionally
 * in the same order.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class isFollowWXReq extends JceStruct {

    public String sUserName = "";

    public String sAppId = "";

    public isFollowWXReq() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.start();
        // Both reads pass true for required. The tag numbers must match those used in writeTo.
        this.sUserName = _is.readString(0, true);
        this.sAppId = _is.readString(1, true);
        _jce_double_precision_ = _is.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        // Written in tag order 0 then 1 with no null check, so a struct read by readFrom is
        // written back under the same tags.
        _os.writeString(this.sUserName, 0);
        _os.writeString(this.sAppId, 1);
        _os.end();
    }

    public isFollowWXReq(String sUserName, String sAppId) {
        this.sUserName = sUserName;
        this.sAppId = sAppId;
    }
}
