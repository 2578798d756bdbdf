/*
 * Carries one record of a long and seven doubles under tags 0 through 7. readFrom and writeTo use
 * the same tag order, and since every field is primitive, writeTo emits all eight tags with no
 * null checks.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SQXChgData extends JceStruct {
    public long lChanDate = 0L;
    public double dCashBt = 0.0D;
    public double dBonusShr = 0.0D;
    public double dCapShr = 0.0D;
    public double dAllotPct = 0.0D;
    public double dAllotPrice = 0.0D;
    public double dIssPri = 0.0D;
    public double dIssShareNum = 0.0D;

    public SQXChgData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        lChanDate = is.readLong(lChanDate, 0, false);
        dCashBt = is.readDouble(dCashBt, 1, false);
        dBonusShr = is.readDouble(dBonusShr, 2, false);
        dCapShr = is.readDouble(dCapShr, 3, false);
        dAllotPct = is.readDouble(dAllotPct, 4, false);
        dAllotPrice = is.readDouble(dAllotPrice, 5, false);
        dIssPri = is.readDouble(dIssPri, 6, false);
        dIssShareNum = is.readDouble(dIssShareNum, 7, false);
        // Keeps the reader's double-precision setting in the inherited field, so a later writeTo
        // of this record applies the same setting.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Set before the first writeDouble so that tags 1 to 7 all use the precision captured by
        // the last readFrom, or whatever the inherited field held if none ran.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeLong(lChanDate, 0);
        os.writeDouble(dCashBt, 1);
        os.writeDouble(dBonusShr, 2);
        os.writeDouble(dCapShr, 3);
        os.writeDouble(dAllotPct, 4);
        os.writeDouble(dAllotPrice, 5);
        os.writeDouble(dIssPri, 6);
        os.writeDouble(dIssShareNum, 7);
        // endWrite follows the last tagged write, closing the record after tag 7.
        os.endWrite();
    }
}
