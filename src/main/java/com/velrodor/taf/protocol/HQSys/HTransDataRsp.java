/*
 * Response holding an array of HTransaction at tag 0. readFrom fills it through readArray with a
 * static one-element sample, and writeTo writes it only when non-null before closing with
 * endWrite.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTransDataRsp extends JceStruct {
    static HTransaction[] cache_vTrans = new HTransaction[]{new HTransaction()};

    public HTransaction[] vTrans = null;

    public HTransDataRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vTrans = is.readArray(cache_vTrans, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vTrans != null) {
            os.writeArray(vTrans, 0);
        }
        os.endWrite();
    }
}
