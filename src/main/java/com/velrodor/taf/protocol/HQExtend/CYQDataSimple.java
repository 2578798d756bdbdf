/*
 * Holds only a PriceVolume array on tag 0. It is read through a static one-element template and
 * written when non-null. CYQDataByDate uses it for tags 4 and 5.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CYQDataSimple extends JceStruct {
    /**
     * Element-type template for readArray, created once and shared.
     */
    static PriceVolume[] cache_vChip = new PriceVolume[]{new PriceVolume()};

    public PriceVolume[] vChip = null;

    public CYQDataSimple() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vChip = is.readArray(cache_vChip, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null array leaves the struct empty on the wire.
        if (vChip != null) {
            os.writeArray(vChip, 0);
        }
        os.endWrite();
    }
}
