/*
 * Holds one related instrument and moves it to and from the tagged stream. The instrument is
 * identified by four short classification fields plus a code and a name, and can carry up to three
 * optional nested structs: HFXInfo, HYYInfo and HKZZInfo. readFrom and writeTo use the same tags 0
 * to 8 in the same order, so each field sits on one tag in both directions.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RelationStock extends JceStruct {
    /**
     * These are built once per class and shared by all instances. Each readStruct call for tags 6
     * to 8 is handed the matching instance, and its result is cast back to that type.
     */
    static HFXInfo cache_sFXInfo = new HFXInfo();
    static HYYInfo cache_sYYInfo = new HYYInfo();
    static HKZZInfo cache_sKZZInfo = new HKZZInfo();

    public short shtMarket = (short) 0;
    public short shtType = (short) 0;
    public short shtSubType = (short) 0;
    public short shtMainType = (short) 0;
    public String sCode = "";
    public String sName = "";
    /**
     * Null by default; writeTo skips a null nested struct, so its tag is left out of the output.
     */
    public HFXInfo sFXInfo = null;
    public HYYInfo sYYInfo = null;
    public HKZZInfo sKZZInfo = null;

    public RelationStock() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtMarket = is.readShort(shtMarket, 0, false);
        shtType = is.readShort(shtType, 1, false);
        shtSubType = is.readShort(shtSubType, 2, false);
        shtMainType = is.readShort(shtMainType, 3, false);
        // The string reads are passed no current value, unlike the short reads above, so the
        // fields' initializer values are not offered to the read.
        sCode = is.readString(4, false);
        sName = is.readString(5, false);
        sFXInfo = (HFXInfo) is.readStruct(cache_sFXInfo, 6, false);
        sYYInfo = (HYYInfo) is.readStruct(cache_sYYInfo, 7, false);
        sKZZInfo = (HKZZInfo) is.readStruct(cache_sKZZInfo, 8, false);
        // Copied from the input after all tags are read, so that writeTo sets the same precision
        // on its output.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // The four shorts are written unconditionally, even when zero, while each reference field
        // below is written only when non-null.
        os.writeShort(shtMarket, 0);
        os.writeShort(shtType, 1);
        os.writeShort(shtSubType, 2);
        os.writeShort(shtMainType, 3);
        if (sCode != null) {
            os.writeString(sCode, 4);
        }
        if (sName != null) {
            os.writeString(sName, 5);
        }
        if (sFXInfo != null) {
            os.writeStruct(sFXInfo, 6);
        }
        if (sYYInfo != null) {
            os.writeStruct(sYYInfo, 7);
        }
        if (sKZZInfo != null) {
            os.writeStruct(sKZZInfo, 8);
        }
        // Called last, after every tag that applies has been written.
        os.endWrite();
    }
}
