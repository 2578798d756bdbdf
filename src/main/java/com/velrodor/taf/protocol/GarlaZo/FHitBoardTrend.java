/*
 * Pairs an int array, vecTime, under tag 0 with an array of FHitBoardCurrent entries under tag 1.
 * Both are read in tag order and written back in the same order. Nothing here ties the lengths of
 * the two arrays together.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FHitBoardTrend extends JceStruct {
    /**
     * Static and shared by every instance, and passed to readIntArray on each readFrom call
     * instead of a fresh array.
     */
    static int[] cache_vecTime = new int[]{0};
    static FHitBoardCurrent[] cache_vecData = new FHitBoardCurrent[]{new FHitBoardCurrent()};

    public int[] vecTime = null;
    public FHitBoardCurrent[] vecData = null;

    public FHitBoardTrend() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vecTime = is.readIntArray(cache_vecTime, 0, false);
        vecData = is.readArray(cache_vecData, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vecTime != null) {
            os.writeIntArray(vecTime, 0);
        }
        if (vecData != null) {
            os.writeArray(vecData, 1);
        }
        os.endWrite();
    }
}
