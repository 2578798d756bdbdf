/*
 * Pairs a plate code and name with an int parameter and moves them through the JCE tagged format.
 * Tags 0 to 2 are read and written in the same order, and the double precision seen on input is
 * reused on output.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class PlateAppInfo extends JceStruct {
    public String sPlateCode = "";
    public int iMktPar = 0;
    public String sPlateName = "";

    public PlateAppInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sPlateCode = is.readString(0, false);
        iMktPar = is.readInt(iMktPar, 1, false);
        sPlateName = is.readString(2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null string is left out, so its tag is absent from the output; with sPlateCode null
        // and iMktPar 5, only tags 1 and 2 are written.
        if (sPlateCode != null) {
            os.writeString(sPlateCode, 0);
        }
        os.writeInt(iMktPar, 1);
        if (sPlateName != null) {
            os.writeString(sPlateName, 2);
        }
        os.endWrite();
    }
}
