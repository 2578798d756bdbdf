/*
 * Request struct carrying two strings, sUid under tag 0 and sCode under tag 1. writeTo emits them
 * in tag order, and readFrom reads them back from the same tags.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GGLReq extends JceStruct {
    public String sUid = "";
    public String sCode = "";

    public GGLReq() {
    }

    /**
     * Both arguments are stored as given; a null here makes writeTo leave that tag out rather than
     * fail.
     */
    public GGLReq(String sUid, String sCode) {
        this.sUid = sUid;
        this.sCode = sCode;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sUid = is.readString(0, false);
        sCode = is.readString(1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sUid != null) {
            os.writeString(sUid, 0);
        }
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        os.endWrite();
    }
}
