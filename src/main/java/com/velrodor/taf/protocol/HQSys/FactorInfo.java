/*
 * Holds a byte buffer and a URL string as a Jce struct under tags 0 and 1. Each is read as
 * optional and each is written only when it is not null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FactorInfo extends JceStruct {
    /**
     * One-byte sample array passed to readBytes as a type template, shared across instances.
     */
    static byte[] cache_vJceBuf = new byte[]{0};

    public byte[] vJceBuf = null;
    public String strUrl = "";

    public FactorInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vJceBuf = is.readBytes(cache_vJceBuf, 0, false);
        // No default is passed here, unlike the numeric reads elsewhere, so the value for a
        // missing tag is whatever readString returns.
        strUrl = is.readString(1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vJceBuf != null) {
            os.writeBytes(vJceBuf, 0);
        }
        if (strUrl != null) {
            os.writeString(strUrl, 1);
        }
        os.endWrite();
    }
}
