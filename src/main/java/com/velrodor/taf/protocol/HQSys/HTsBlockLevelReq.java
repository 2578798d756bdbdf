/*
 * Request with a header struct at tag 0 and a string array at tag 1. The array is read with
 * readStringArray but written through the generic writeArray, and each field is skipped on write
 * when null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTsBlockLevelReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * One-element static sample array of String, shared by all instances and passed to
     * readStringArray.
     */
    static String[] cache_vBlockCode = new String[]{""};

    public HeaderInfo stHeader = null;
    public String[] vBlockCode = null;

    public HTsBlockLevelReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        vBlockCode = is.readStringArray(cache_vBlockCode, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        if (vBlockCode != null) {
            os.writeArray(vBlockCode, 1);
        }
        os.endWrite();
    }
}
