/*
 * JCE struct for one statistic of a type together with its StatValue entries, under tags 0 and 1.
 * StatEventList keeps these inside its nested map.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StatEvent extends JceStruct {
    static StatValue[] cache_vtValues = new StatValue[]{new StatValue()};

    public int eType = 0;
    public StatValue[] vtValues = null;

    public StatEvent() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        eType = is.readInt(eType, 0, false);
        // Tag 1 uses the static one-element StatValue template; new instances hold null here, so
        // writeTo leaves the tag out until it is set.
        vtValues = is.readArray(cache_vtValues, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(eType, 0);
        if (vtValues != null) {
            os.writeArray(vtValues, 1);
        }
        os.endWrite();
    }
}
