/*
 * Carries a string id and an optional int array under tags 0 and 1, read and written in the same
 * order through the JCE tagged format, with the input's double precision reused when writing.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKMoneyFlowReq extends JceStruct {
    /**
     * Shared one-element template passed to readIntArray for tag 1; no shown code changes it.
     */
    static int[] cache_E_MktTypes = new int[]{0};

    public String sBusId = "";
    public int[] E_MktTypes = null;

    public SSHKMoneyFlowReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sBusId = is.readString(0, false);
        E_MktTypes = is.readIntArray(cache_E_MktTypes, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sBusId != null) {
            os.writeString(sBusId, 0);
        }
        // A null array is left out entirely, so a reader sees tag 1 absent rather than an empty
        // array; an empty non-null array is still written.
        if (E_MktTypes != null) {
            os.writeIntArray(E_MktTypes, 1);
        }
        os.endWrite();
    }
}
