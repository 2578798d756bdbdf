/*
 * Request carrying a user name and a platform string at tags 0 and 1. Both are read with the flag
 * false and are skipped by writeTo when null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserRiskAndContractReq extends JceStruct {
    public String sUserName = "";
    public String platfrom = "";

    public GetUserRiskAndContractReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.sUserName = jceInputStream.readString(0, false);
        this.platfrom = jceInputStream.readString(1, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        if (this.sUserName != null) {
            jceOutputStream.writeString(this.sUserName, 0);
        }
        if (this.platfrom != null) {
            jceOutputStream.writeString(this.platfrom, 1);
        }
        // An object from the no-arg constructor still writes both tags, because empty strings are
        // not null.
        jceOutputStream.finishWrite();
    }

    /**
     * Stores both arguments as given; a null argument omits its tag on write.
     */
    public GetUserRiskAndContractReq(String sUserName, String platfrom) {
        this.sUserName = sUserName;
        this.platfrom = platfrom;
    }
}
