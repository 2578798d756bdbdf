/*
 * Response struct pairing an int ret at tag 0 with a message string at tag 1, converted by
 * readFrom and writeTo.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FollowTgRsp extends JceStruct {

    static int cache_ret;
    public String message;
    public int ret;

    public FollowTgRsp() {
        this.ret = 0;
        this.message = "";
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // The tags must stay in step with writeTo; ret is read at tag 0 and message at tag 1.
        this.ret = jceInputStream.readInt(this.ret, 0, false);
        this.message = jceInputStream.readString(1, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // ret is written on every call; message is written only when it is not null, so a null
        // message leaves out tag 1.
        jceOutputStream.writeInt(this.ret, 0);
        if (this.message != null) {
            jceOutputStream.writeString(this.message, 1);
        }
        jceOutputStream.endWrite();
    }

    public FollowTgRsp(int ret, String message) {
        this.ret = ret;
        this.message = message;
    }
}
