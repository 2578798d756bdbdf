/*
 * Holds the reply to building a relation: an int result at tag 0 and a message at tag 1, both read
 * with false as the last argument. writeTo always writes the int and writes the message only when
 * it is non-null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 建立关联返回
 */
public final class BuildRelationRsp extends JceStruct {

    public int ret;
    public String message;

    public BuildRelationRsp(int ret, String message) {
        this.ret = ret;
        this.message = message;
    }

    /**
     * Starts with ret 0 and an empty message, so writing a fresh instance writes both tags.
     */
    public BuildRelationRsp() {
        this.ret = 0;
        this.message = "";
    }

    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        ret = input.readInt(ret, 0, false);
        message = input.readString(1, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput out) {
        out.setDoublePrecision(_jce_double_precision_);
        out.writeInt(ret, 0);
        if (message != null) {
            out.writeString(message, 1);
        }
        out.endWrite();
    }

}
