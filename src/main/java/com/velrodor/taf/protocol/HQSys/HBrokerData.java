/*
 * Holds five strings for one broker entry under tags 0 to 4. Every string is read as optional with
 * no default passed, and each is written only when not null. A field set to null drops its tag
 * from the output, while a new instance writes all five as empty strings.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBrokerData extends JceStruct {
    public String sId = "";
    public String sEnName = "";
    public String sEnShtName = "";
    public String sChName = "";
    public String sChShtName = "";

    public HBrokerData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Tags run in the same order here and in writeTo, so any new field needs an unused tag on
        // both sides.
        sId = is.readString(0, false);
        sEnName = is.readString(1, false);
        sEnShtName = is.readString(2, false);
        sChName = is.readString(3, false);
        sChShtName = is.readString(4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sId != null) {
            os.writeString(sId, 0);
        }
        if (sEnName != null) {
            os.writeString(sEnName, 1);
        }
        if (sEnShtName != null) {
            os.writeString(sEnShtName, 2);
        }
        if (sChName != null) {
            os.writeString(sChName, 3);
        }
        if (sChShtName != null) {
            os.writeString(sChShtName, 4);
        }
        os.endWrite();
    }
}
