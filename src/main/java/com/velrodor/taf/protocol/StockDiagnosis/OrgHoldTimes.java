/*
 * Groups the OrgHold entries for one end date, with the date as a string at JCE tag 0 and an
 * OrgHold array at tag 1. Both tags are optional on read, and writeTo skips either one when it is
 * null. A default-constructed object has a null array, so its encoding holds only the date.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OrgHoldTimes extends JceStruct {
    /**
     * A shared template array for readArray. The static block puts one OrgHold in slot 0 before
     * any instance exists to call readFrom.
     */
    static OrgHold[] cache_orgHoldList = new OrgHold[1];
    public String endDate = "";
    public OrgHold[] orgHoldList = null;

    public OrgHoldTimes() {
    }

    public void display(StringBuilder sb, int level) {
    }

    static {
        OrgHold orgHold = new OrgHold();
        cache_orgHoldList[0] = orgHold;
    }

    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.endDate = jceInputStream.readString(0, false);
        this.orgHoldList = jceInputStream.readArray(cache_orgHoldList, 1, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        if (this.endDate != null) {
            jceOutputStream.writeString(this.endDate, 0);
        }
        if (this.orgHoldList != null) {
            jceOutputStream.writeArray(this.orgHoldList, 1);
        }
        jceOutputStream.endWrite();
    }

    public OrgHoldTimes(String endDate, OrgHold[] orgHoldList) {
        this.endDate = endDate;
        this.orgHoldList = orgHoldList;
    }
}
