/*
 * Request record with an optional HClientInfo at tag 0 and a string at tag 1, plus a constructor
 * that sets both at once.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HGetUserSubReq extends JceStruct {
    static HClientInfo cache_stClient = new HClientInfo();

    public HClientInfo stClient = null;
    public String sUid = "";

    public HGetUserSubReq() {
    }

    /**
     * Stores the given references as they are; passing null for either leaves that tag out of
     * writeTo's output.
     */
    public HGetUserSubReq(HClientInfo stClient, String sUid) {
        this.stClient = stClient;
        this.sUid = sUid;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stClient = (HClientInfo) is.readStruct(cache_stClient, 0, false);
        sUid = is.readString(1, false);
        // Kept so writeTo applies the same precision setting later.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stClient != null) {
            os.writeStruct(stClient, 0);
        }
        if (sUid != null) {
            os.writeString(sUid, 1);
        }
        os.endWrite();
    }
}
