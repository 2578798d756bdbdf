/*
 * Wraps a single int type under tag 0. writeTo always writes it, even when it is 0, and readFrom
 * reads it as optional with the field's current value passed in.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserAttr extends JceStruct {
    public int type = 0;

    public UserAttr() {
    }

    public UserAttr(int type) {
        this.type = type;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        jceOutputStream.write(this.type, 0);
        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        // On a fresh instance a missing tag leaves type at its default of 0.
        this.type = jceInputStream.read(this.type, 0, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
