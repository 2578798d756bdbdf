/*
 * Carries a reply of an int iRet, a message string and an int iStatus as JCE tags 0, 1 and 2.
 * readFrom and writeTo use the same tags in the same order.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class isFollowWXRsp extends JceStruct {

    public int iRet = 0;

    public String sMsg = "";

    public int iStatus = 0;

    public isFollowWXRsp() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.start();
        // All three tags are read with required set to true. The int reads pass the current field
        // value as their first argument.
        this.iRet = _is.readInt(this.iRet, 0, true);
        this.sMsg = _is.readString(1, true);
        this.iStatus = _is.readInt(this.iStatus, 2, true);
        _jce_double_precision_ = _is.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        // Writes every field with no condition, so a reply that is read and then re-written always
        // carries all three tags.
        _os.writeInt(this.iRet, 0);
        _os.writeString(this.sMsg, 1);
        _os.writeInt(this.iStatus, 2);
        _os.end();
    }

    /**
     * Sets the fields as given. A null sMsg goes to writeString unchanged.
     */
    public isFollowWXRsp(int iRet, String sMsg, int iStatus) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.iStatus = iStatus;
    }
}
