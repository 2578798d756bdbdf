/*
 * A JCE struct holding a single name string at tag 0, used as the nested tag field of ColumnInfo.
 */
package com.velrodor.taf.protocol.MSG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Tag extends JceStruct {
    public String name;

    public Tag() {
        this.name = "";
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.name = jceInputStream.readString(0, false);
        _jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        // A Tag built with a null name writes nothing inside its begin and end markers.
        if (this.name != null) {
            jceOutputStream.writeString(this.name, 0);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    public Tag(String name) {
        this.name = name;
    }
}
