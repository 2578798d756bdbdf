/*
 * Wraps a single int count at tag 0 for Jce serialization, and is nested as tag 2 of
 * GetUserInviteUserCountRsp.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserInviteUserCountData extends JceStruct {
    public int count = 0;

    public GetUserInviteUserCountData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // Passes the field's current value, 0 unless set, as the first argument. The tag is read
        // with the flag false, and writeTo always writes it because it is a primitive.
        this.count = jceInputStream.readInt(this.count, 0, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.count, 0);
        jceOutputStream.finishWrite();
    }

    public GetUserInviteUserCountData(int count) {
        this.count = count;
    }
}
