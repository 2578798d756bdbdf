/*
 * Response to a share report: an int result code under tag 0 and a message string under tag 1,
 * read and written with matching tags.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 结果
 */
public final class ShareStatRsp extends JceStruct {

    public int ret;

    public String message;

    public ShareStatRsp() {
        this.ret = 0;
        this.message = "";
    }

    @Override
    public void display(StringBuilder display, int indent) {

    }

    @Override
    public void readFrom(JceInput JceIs) {
        JceIs.beginRead();
        // The current ret is the default, so an absent tag 0 keeps the prior value.
        this.ret = JceIs.readInt(this.ret, 0, false);
        this.message = JceIs.readString(1, false);
        _jce_double_precision_ = JceIs.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput JceOs) {
        JceOs.setDoublePrecision(_jce_double_precision_);
        JceOs.writeInt(this.ret, 0);
        // ret is always written, while message is dropped when null.
        if (this.message != null) {
            JceOs.writeString(this.message, 1);
        }
        JceOs.endWrite();
    }

    public ShareStatRsp(int ret, String message) {
        this.ret = ret;
        this.message = message;
    }

}
