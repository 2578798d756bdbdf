/*
 * Response wrapping one array of HAHStock entries at tag 0 for JCE transfer.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockAHListRsp extends JceStruct {
    /**
     * The single element of this static array gives readArray the type to build, and no instance
     * owns it.
     */
    static HAHStock[] cache_vAHStock = new HAHStock[]{new HAHStock()};

    public HAHStock[] vAHStock = null;

    public HStockAHListRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vAHStock = is.readArray(cache_vAHStock, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Skipped when null, in which case the encoded struct has no tag 0 at all.
        if (vAHStock != null) {
            os.writeArray(vAHStock, 0);
        }
        os.endWrite();
    }
}
