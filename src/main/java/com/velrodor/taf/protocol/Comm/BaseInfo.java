/*
 * Carries three strings through the JCE codec. readFrom fills them from tags 0 to 2 and writeTo
 * emits the same tags, so the two methods must keep each field on one tag. display is empty and
 * appends nothing.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class BaseInfo extends JceStruct {
    public String sGuid = "";
    public String sXua = "";
    public String sImei = "";

    public BaseInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sGuid = is.readString(0, false);
        sXua = is.readString(1, false);
        sImei = is.readString(2, false);
        // Keeping the input's double precision here means a later writeTo on this struct sets the
        // output to the same precision before writing any field.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null string is left out of the output instead of being written. The fields start as
        // "", so by default all three tags are written.
        if (sGuid != null) {
            os.writeString(sGuid, 0);
        }
        if (sXua != null) {
            os.writeString(sXua, 1);
        }
        if (sImei != null) {
            os.writeString(sImei, 2);
        }
        os.endWrite();
    }
}
