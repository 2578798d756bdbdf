/*
 * Holds a string id, a market class parameter and a page size, and converts them to and from the
 * JCE tagged format. Tags 0 to 2 are read and written in the same order, reusing the input's
 * double precision.
 */
package com.velrodor.taf.protocol.DataCenterRzrq;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RzrqSummaryInfoReq extends JceStruct {
    public String sBusId = "";
    public int iMktClsPar = 0;
    public int iPageSize = 0;

    public RzrqSummaryInfoReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sBusId = is.readString(0, false);
        iMktClsPar = is.readInt(iMktClsPar, 1, false);
        iPageSize = is.readInt(iPageSize, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sBusId != null) {
            os.writeString(sBusId, 0);
        }
        os.writeInt(iMktClsPar, 1);
        // Written as given; no range is checked here, so zero or negative page sizes are sent
        // unchanged.
        os.writeInt(iPageSize, 2);
        os.endWrite();
    }
}
