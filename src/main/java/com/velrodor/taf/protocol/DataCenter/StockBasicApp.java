/*
 * Holds a market parameter, a security code and a short name, and converts them to and from the
 * JCE tagged format. Tags 0 to 2 are read and written in the same order, and the input's double
 * precision is reused on output.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockBasicApp extends JceStruct {
    public int iMktTypePar = 0;
    public String sSecCode = "";
    public String sSecShortName = "";

    public StockBasicApp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iMktTypePar = is.readInt(iMktTypePar, 0, false);
        sSecCode = is.readString(1, false);
        sSecShortName = is.readString(2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // The int goes out every time; either string is left out when null, so with both null only
        // tag 0 is written.
        os.writeInt(iMktTypePar, 0);
        if (sSecCode != null) {
            os.writeString(sSecCode, 1);
        }
        if (sSecShortName != null) {
            os.writeString(sSecShortName, 2);
        }
        os.endWrite();
    }
}
