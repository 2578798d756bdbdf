/*
 * JCE struct for one event in a Session: a type, a key and value string and a time held in a long,
 * under tags 0 to 3.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Event extends JceStruct {
    public int eType = 0;
    public String sKey = "";
    public String sValue = "";
    public long iTime = 0L;

    public Event() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        eType = is.readInt(eType, 0, false);
        sKey = is.readString(1, false);
        sValue = is.readString(2, false);
        // iTime is read with readLong to match writeLong in writeTo; the read and write types of a
        // tag must agree.
        iTime = is.readLong(iTime, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // eType and iTime are always written; only the two strings can be left out, by setting
        // them to null.
        os.writeInt(eType, 0);
        if (sKey != null) {
            os.writeString(sKey, 1);
        }
        if (sValue != null) {
            os.writeString(sValue, 2);
        }
        os.writeLong(iTime, 3);
        os.endWrite();
    }
}
