/*
 * Pairs two HAHItem structs with a double under tags 0 to 2, with the double at tag 0 ahead of the
 * items. Each item is decoded through its own sample instance and left out on write when null. The
 * double is always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HAHStock extends JceStruct {
    /**
     * The two tags get separate samples, and both samples are shared by every HAHStock instance.
     */
    static HAHItem cache_stAItem = new HAHItem();
    static HAHItem cache_stHItem = new HAHItem();

    public double fPremiumRate = 0.0D;
    public HAHItem stAItem = null;
    public HAHItem stHItem = null;

    public HAHStock() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        fPremiumRate = is.readDouble(fPremiumRate, 0, false);
        stAItem = (HAHItem) is.readStruct(cache_stAItem, 1, false);
        stHItem = (HAHItem) is.readStruct(cache_stHItem, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeDouble(fPremiumRate, 0);
        if (stAItem != null) {
            os.writeStruct(stAItem, 1);
        }
        if (stHItem != null) {
            os.writeStruct(stHItem, 2);
        }
        os.endWrite();
    }
}
