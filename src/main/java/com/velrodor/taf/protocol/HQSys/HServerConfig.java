/*
 * Serializes three strings, an int and a boolean through JCE under tags 0 to 4, reading and
 * writing them in the same order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HServerConfig extends JceStruct {
    public String sIP = "";
    public int iPort = 0;
    public String sServantName = "";
    public String sServerName = "";
    public boolean bL2 = false;

    public HServerConfig() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The string reads pass no default, so sIP, sServantName and sServerName are always
        // assigned whatever readString returns, whether or not their tag is present.
        sIP = is.readString(0, false);
        iPort = is.readInt(iPort, 1, false);
        sServantName = is.readString(2, false);
        sServerName = is.readString(3, false);
        bL2 = is.readBoolean(bL2, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Each string is written only when non-null, while iPort and bL2 are written every time.
        if (sIP != null) {
            os.writeString(sIP, 0);
        }
        os.writeInt(iPort, 1);
        if (sServantName != null) {
            os.writeString(sServantName, 2);
        }
        if (sServerName != null) {
            os.writeString(sServerName, 3);
        }
        os.writeBoolean(bL2, 4);
        os.endWrite();
    }
}
