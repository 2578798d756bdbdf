/*
 * Maps a wire struct with an array of OneDynamicData under tag 0 and an int count under tag 1.
 * readFrom and writeTo use the same tags, and the double precision read in readFrom is set on the
 * output again in writeTo.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class DynamicData extends JceStruct {
    /**
     * A shared static one-element array is passed to readArray for tag 0, so every instance reads
     * through the same object.
     */
    static OneDynamicData[] cache_vDynamicData = new OneDynamicData[]{new OneDynamicData()};

    public OneDynamicData[] vDynamicData = null;
    public int dataCount = 0;

    public DynamicData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vDynamicData = is.readArray(cache_vDynamicData, 0, false);
        dataCount = is.readInt(dataCount, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null array leaves tag 0 out, but the count at tag 1 is always written.
        if (vDynamicData != null) {
            os.writeArray(vDynamicData, 0);
        }
        os.writeInt(dataCount, 1);
        os.endWrite();
    }
}
