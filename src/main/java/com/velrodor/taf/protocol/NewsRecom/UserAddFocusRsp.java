/*
 * Holds a reply of an int result code and a message string, written as tags 0 and 1. The code is
 * always emitted. The message is emitted only when it is non-null, and readFrom takes both tags as
 * optional.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserAddFocusRsp extends JceStruct {
    public int iRet = 0;
    public String message = "";

    public UserAddFocusRsp() {
    }

    public UserAddFocusRsp(int iRet, String message) {
        this.iRet = iRet;
        this.message = message;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        jceOutputStream.write(this.iRet, 0);
        if (null != this.message) {
            jceOutputStream.write(this.message, 1);
        }

        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        // The current field value goes in as the first argument, so a missing tag 0 leaves iRet as
        // it was, which is 0 on a new instance.
        this.iRet = jceInputStream.read(this.iRet, 0, false);
        this.message = jceInputStream.readString(1, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
