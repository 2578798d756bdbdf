/*
 * Snapshot of twelve numeric values plus two nested structs, BlockBasicInfo and SZTData, encoded
 * under tags 0 to 13. readFrom and writeTo walk the tags in the same ascending order. The numeric
 * fields are always written, while the two nested structs are written only when set. A new field
 * needs the next tag, 14, in both methods.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HSimHq extends JceStruct {
    /**
     * Static prototypes used as templates by readStruct at tags 12 and 13, shared by every HSimHq.
     */
    static BlockBasicInfo cache_leadBlock = new BlockBasicInfo();
    static SZTData cache_ztData = new SZTData();

    public double fNowPrice = 0.0D;
    public double fOpen = 0.0D;
    public double fHigh = 0.0D;
    public double fLow = 0.0D;
    public double fClose = 0.0D;
    public double fChgValue = 0.0D;
    public double fChgRatio = 0.0D;
    public double fZhenfu = 0.0D;
    public double fAmount = 0.0D;
    public long lVolume = 0L;
    public double dOpenAmount = 0.0D;
    public long lOpenVolume = 0L;
    public BlockBasicInfo leadBlock = null;
    public SZTData ztData = null;

    public HSimHq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        fNowPrice = is.readDouble(fNowPrice, 0, false);
        fOpen = is.readDouble(fOpen, 1, false);
        fHigh = is.readDouble(fHigh, 2, false);
        fLow = is.readDouble(fLow, 3, false);
        fClose = is.readDouble(fClose, 4, false);
        fChgValue = is.readDouble(fChgValue, 5, false);
        fChgRatio = is.readDouble(fChgRatio, 6, false);
        fZhenfu = is.readDouble(fZhenfu, 7, false);
        fAmount = is.readDouble(fAmount, 8, false);
        // Tags 9 and 11 hold longs among the doubles, and the read and write calls for each tag
        // must stay of the same kind.
        lVolume = is.readLong(lVolume, 9, false);
        dOpenAmount = is.readDouble(dOpenAmount, 10, false);
        lOpenVolume = is.readLong(lOpenVolume, 11, false);
        // The casts are required because readStruct returns the general struct type.
        leadBlock = (BlockBasicInfo) is.readStruct(cache_leadBlock, 12, false);
        ztData = (SZTData) is.readStruct(cache_ztData, 13, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeDouble(fNowPrice, 0);
        os.writeDouble(fOpen, 1);
        os.writeDouble(fHigh, 2);
        os.writeDouble(fLow, 3);
        os.writeDouble(fClose, 4);
        os.writeDouble(fChgValue, 5);
        os.writeDouble(fChgRatio, 6);
        os.writeDouble(fZhenfu, 7);
        os.writeDouble(fAmount, 8);
        os.writeLong(lVolume, 9);
        os.writeDouble(dOpenAmount, 10);
        os.writeLong(lOpenVolume, 11);
        // Unset nested structs leave tags 12 and 13 out of the output.
        if (leadBlock != null) {
            os.writeStruct(leadBlock, 12);
        }
        if (ztData != null) {
            os.writeStruct(ztData, 13);
        }
        os.endWrite();
    }
}
