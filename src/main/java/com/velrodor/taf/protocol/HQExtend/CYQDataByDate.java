/*
 * Holds one dated record as twelve tags. Tags 0 and 1 carry a string and a double. Tags 2 and 3
 * each carry a CYQData, and tags 4 and 5 each carry a CYQDataSimple. Tags 6 to 11 carry doubles.
 * Reading and writing walk the tags in the same order, and each nested struct goes through its own
 * readFrom and writeTo. Reference fields are written only when non-null, while the doubles are
 * always written.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CYQDataByDate extends JceStruct {
    /**
     * Two separate templates of the same type, one for tag 2 and one for tag 3, so each read has
     * its own type hint.
     */
    static CYQData cache_stData = new CYQData();
    static CYQData cache_stMainData = new CYQData();
    /**
     * Templates for tags 4 and 5, which decode as CYQDataSimple, holding only a PriceVolume array.
     */
    static CYQDataSimple cache_stGainData = new CYQDataSimple();
    static CYQDataSimple cache_stLossData = new CYQDataSimple();

    public String sDate = "";
    public double dClosePrice = 0.0D;
    public CYQData stData = null;
    public CYQData stMainData = null;
    public CYQDataSimple stGainData = null;
    public CYQDataSimple stLossData = null;
    public double fBeginRegion90 = 0.0D;
    public double fEndRegion90 = 0.0D;
    public double fBeginRegion70 = 0.0D;
    public double fEndRegion70 = 0.0D;
    public double fConcenRatio90 = 0.0D;
    public double fConcenRatio70 = 0.0D;

    public CYQDataByDate() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // No fallback value is passed for the string read, unlike the double reads that follow.
        sDate = is.readString(0, false);
        dClosePrice = is.readDouble(dClosePrice, 1, false);
        // Each readStruct result is cast to the class of the template handed in for that tag.
        stData = (CYQData) is.readStruct(cache_stData, 2, false);
        stMainData = (CYQData) is.readStruct(cache_stMainData, 3, false);
        stGainData = (CYQDataSimple) is.readStruct(cache_stGainData, 4, false);
        stLossData = (CYQDataSimple) is.readStruct(cache_stLossData, 5, false);
        // The six doubles on tags 6 to 11 fall back to their current values when absent.
        fBeginRegion90 = is.readDouble(fBeginRegion90, 6, false);
        fEndRegion90 = is.readDouble(fEndRegion90, 7, false);
        fBeginRegion70 = is.readDouble(fBeginRegion70, 8, false);
        fEndRegion70 = is.readDouble(fEndRegion70, 9, false);
        fConcenRatio90 = is.readDouble(fConcenRatio90, 10, false);
        fConcenRatio70 = is.readDouble(fConcenRatio70, 11, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Null references are skipped one by one, so any mix of tags 0 and 2 to 5 may be missing
        // from the output.
        if (sDate != null) {
            os.writeString(sDate, 0);
        }
        os.writeDouble(dClosePrice, 1);
        if (stData != null) {
            os.writeStruct(stData, 2);
        }
        if (stMainData != null) {
            os.writeStruct(stMainData, 3);
        }
        if (stGainData != null) {
            os.writeStruct(stGainData, 4);
        }
        if (stLossData != null) {
            os.writeStruct(stLossData, 5);
        }
        // These doubles have no null state and are written on every call.
        os.writeDouble(fBeginRegion90, 6);
        os.writeDouble(fEndRegion90, 7);
        os.writeDouble(fBeginRegion70, 8);
        os.writeDouble(fEndRegion70, 9);
        os.writeDouble(fConcenRatio90, 10);
        os.writeDouble(fConcenRatio70, 11);
        os.endWrite();
    }
}
