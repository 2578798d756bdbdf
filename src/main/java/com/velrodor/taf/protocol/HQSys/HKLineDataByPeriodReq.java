/*
 * Request that pairs an optional header with an array of HStockDatePeriod entries, an int at tag 2
 * and a boolean at tag 3. readFrom and writeTo handle tags 0 to 3 in the same order; the two
 * object fields are skipped on write when null, while the int and boolean are written every time.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HKLineDataByPeriodReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * Shared one-element array passed to readArray for tag 1.
     */
    static HStockDatePeriod[] cache_vStockDatePeriod = new HStockDatePeriod[]{new HStockDatePeriod()};

    public HeaderInfo stHeader = null;
    public HStockDatePeriod[] vStockDatePeriod = null;
    public int eLineType = 0;
    public boolean bXRXDFlag = false;

    public HKLineDataByPeriodReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        vStockDatePeriod = is.readArray(cache_vStockDatePeriod, 1, false);
        eLineType = is.readInt(eLineType, 2, false);
        bXRXDFlag = is.readBoolean(bXRXDFlag, 3, false);
        // Copies the input stream's double precision onto this struct so a later writeTo applies
        // the same setting.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        if (vStockDatePeriod != null) {
            os.writeArray(vStockDatePeriod, 1);
        }
        os.writeInt(eLineType, 2);
        os.writeBoolean(bXRXDFlag, 3);
        os.endWrite();
    }
}
