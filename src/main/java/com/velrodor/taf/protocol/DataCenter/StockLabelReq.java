/*
 * Holds a string id, a market parameter and a security code, and converts them to and from the JCE
 * tagged format. Tags 0 to 2 are read and written in the same order, and the input's double
 * precision is reused on output.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockLabelReq extends JceStruct {
    public String sBusId = "";
    public int iMktTypePar = 0;
    public String sSecCode = "";

    public StockLabelReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sBusId = is.readString(0, false);
        iMktTypePar = is.readInt(iMktTypePar, 1, false);
        sSecCode = is.readString(2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sBusId != null) {
            os.writeString(sBusId, 0);
        }
        // Written unconditionally between the two strings, which are each skipped when null.
        os.writeInt(iMktTypePar, 1);
        if (sSecCode != null) {
            os.writeString(sSecCode, 2);
        }
        os.endWrite();
    }
}
