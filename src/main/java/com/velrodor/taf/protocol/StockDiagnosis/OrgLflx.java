/*
 * One dated entry that pairs a stat-date string at JCE tag 0 with an int count at tag 1;
 * OrgLflxRsp carries arrays of it. Both tags are optional on read. writeTo omits the date when it
 * is null but always writes the count, so a decoder may see tag 1 without tag 0.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OrgLflx extends JceStruct {
    public String statDate = "";
    public int orgSurNum = 0;

    public OrgLflx() {
    }

    public void display(StringBuilder sb, int level) {
    }

    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.statDate = jceInputStream.readString(0, false);
        this.orgSurNum = jceInputStream.readInt(this.orgSurNum, 1, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        if (this.statDate != null) {
            jceOutputStream.writeString(this.statDate, 0);
        }
        jceOutputStream.writeInt(this.orgSurNum, 1);
        jceOutputStream.endWrite();
    }

    public OrgLflx(String statDate, int orgSurNum) {
        this.statDate = statDate;
        this.orgSurNum = orgSurNum;
    }
}
