/*
 * Carries one cancellation record in JCE tagged form: who cancelled at tag 0, when at tag 1 and
 * the amount at tag 2. writeTo and readFrom share those tags, and all three are read as optional.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CancelInfo extends JceStruct {
    public String canceluser;
    public long canceltime;
    public int cancelAmount;

    public CancelInfo() {
        this.canceluser = "";
        this.canceltime = 0L;
        this.cancelAmount = 0;
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        // A null canceluser leaves tag 0 out of the message instead of being written.
        if (null != this.canceluser) {
            jceOutputStream.writeString(this.canceluser, 0);
        }
        jceOutputStream.writeLong(this.canceltime, 1);
        jceOutputStream.writeInt(this.cancelAmount, 2);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.canceluser = jceInputStream.readString(0, false);
        // The current values are passed as fallbacks, so on a new instance a missing tag 1 or 2
        // leaves 0.
        this.canceltime = jceInputStream.readLong(this.canceltime, 1, false);
        this.cancelAmount = jceInputStream.readInt(this.cancelAmount, 2, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public CancelInfo(final String canceluser,final long canceltime,final int cancelAmount) {
        this.canceluser = canceluser;
        this.canceltime = canceltime;
        this.cancelAmount = cancelAmount;
    }
}
