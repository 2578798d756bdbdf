/*
 * Holds five doubles on tags 0 to 4 and an array of PriceVolume on tag 5. The doubles are always
 * written. The array goes through a static one-element template on read and is written only when
 * non-null. CYQDataByDate embeds this struct twice, at tags 2 and 3.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CYQData extends JceStruct {
    /**
     * Template for readArray: its one element fixes the PriceVolume element type and is never
     * returned.
     */
    static PriceVolume[] cache_vChip = new PriceVolume[]{new PriceVolume()};

    public double fAvgCost = 0.0D;
    public double fConcentrationRatio = 0.0D;
    public double fEarningRatio = 0.0D;
    public double fSupportPrice = 0.0D;
    public double fPressurePrice = 0.0D;
    public PriceVolume[] vChip = null;

    public CYQData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Each double falls back to its current value, which is 0.0 on a fresh instance, when its
        // tag is absent.
        fAvgCost = is.readDouble(fAvgCost, 0, false);
        fConcentrationRatio = is.readDouble(fConcentrationRatio, 1, false);
        fEarningRatio = is.readDouble(fEarningRatio, 2, false);
        fSupportPrice = is.readDouble(fSupportPrice, 3, false);
        fPressurePrice = is.readDouble(fPressurePrice, 4, false);
        vChip = is.readArray(cache_vChip, 5, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Set before the doubles on tags 0 to 4 are written, so they use the precision captured by
        // readFrom.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeDouble(fAvgCost, 0);
        os.writeDouble(fConcentrationRatio, 1);
        os.writeDouble(fEarningRatio, 2);
        os.writeDouble(fSupportPrice, 3);
        os.writeDouble(fPressurePrice, 4);
        // Only the array reference can be null; a null array drops tag 5.
        if (vChip != null) {
            os.writeArray(vChip, 5);
        }
        os.endWrite();
    }
}
