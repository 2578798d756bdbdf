/*
 * Record pairing an int time value at tag 0 with three HTolMoneyFlow structs at tags 1 to 3, read
 * and written in the same tag order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDDZData extends JceStruct {
    /**
     * Three separate prototypes, one per struct field, are shared by all instances and only guide
     * readStruct.
     */
    static HTolMoneyFlow cache_stMfAmt = new HTolMoneyFlow();
    static HTolMoneyFlow cache_stMfVol = new HTolMoneyFlow();
    static HTolMoneyFlow cache_stMfNum = new HTolMoneyFlow();

    public int iTime = 0;
    public HTolMoneyFlow stMfAmt = null;
    public HTolMoneyFlow stMfVol = null;
    public HTolMoneyFlow stMfNum = null;

    public HDDZData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iTime = is.readInt(iTime, 0, false);
        stMfAmt = (HTolMoneyFlow) is.readStruct(cache_stMfAmt, 1, false);
        stMfVol = (HTolMoneyFlow) is.readStruct(cache_stMfVol, 2, false);
        stMfNum = (HTolMoneyFlow) is.readStruct(cache_stMfNum, 3, false);
        // Copying the input's precision setting here lets a later writeTo reuse it.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // iTime is a primitive, so it is always written; the struct fields below are skipped on
        // write when null.
        os.writeInt(iTime, 0);
        if (stMfAmt != null) {
            os.writeStruct(stMfAmt, 1);
        }
        if (stMfVol != null) {
            os.writeStruct(stMfVol, 2);
        }
        if (stMfNum != null) {
            os.writeStruct(stMfNum, 3);
        }
        os.endWrite();
    }
}
