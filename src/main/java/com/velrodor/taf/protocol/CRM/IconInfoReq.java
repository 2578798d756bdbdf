/*
 * Request with two strings at tags 0 and 1 and an int eStatus at tag 2. The strings are skipped on
 * write when null, while eStatus, a primitive, is always written.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class IconInfoReq extends JceStruct {
    static int cache_eStatus;
    public String sXua = "";
    public String sUpId = "";
    public int eStatus = 0;

    public IconInfoReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        if (this.sXua != null) {
            jceOutputStream.writeString(this.sXua, 0);
        }
        if (this.sUpId != null) {
            jceOutputStream.writeString(this.sUpId, 1);
        }
        jceOutputStream.writeInt(this.eStatus, 2);
        jceOutputStream.finishWrite();
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.sXua = jceInputStream.readString(0, false);
        this.sUpId = jceInputStream.readString(1, false);
        // eStatus passes its current value, 0 by default, as the first argument to readInt.
        this.eStatus = jceInputStream.readInt(this.eStatus, 2, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    /**
     * eStatus is taken as a plain int, with no range check here.
     */
    public IconInfoReq(String sXua, String sUpId, int eStatus) {
        this.sXua = sXua;
        this.sUpId = sUpId;
        this.eStatus = eStatus;
    }
}
