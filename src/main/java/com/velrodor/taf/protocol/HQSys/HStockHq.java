/*
 * Holds one security's quote record: two shorts and two strings at tags 0 to 3, then sixteen
 * nested structs at tags 4 to 19, six of them HTolMoneyFlow. readFrom decodes every tag in
 * ascending order and writeTo encodes them in the same order, so the tag on each read must match
 * the tag on its write. Primitive fields are always written; strings and structs are written only
 * when non-null. The precision recorded by readFrom is applied first by writeTo, so a record that
 * is read and rewritten keeps it.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockHq extends JceStruct {
    /**
     * Static templates shared by all instances, one per struct field, each passed to readStruct
     * with its tag; the six HTolMoneyFlow fields each get their own template even though they
     * share a type.
     */
    static HSimHq cache_stSimHq = new HSimHq();
    static HExHq cache_stExHq = new HExHq();
    static HDeriveHq cache_stDeriveHq = new HDeriveHq();
    static HBlockHq cache_stBlockHq = new HBlockHq();
    static HZQHq cache_stZQhq = new HZQHq();
    static HHKHq cache_stHK = new HHKHq();
    static HCwHq cache_stCwHq = new HCwHq();
    static HOptHq cache_stOpt = new HOptHq();
    static HQhHq cache_stQhHq = new HQhHq();
    static HTolMoneyFlow cache_stMF = new HTolMoneyFlow();
    static HTolMoneyFlow cache_st3MinMF = new HTolMoneyFlow();
    static HTolMoneyFlow cache_st5MinMF = new HTolMoneyFlow();
    static HTolMoneyFlow cache_st10MinMF = new HTolMoneyFlow();
    static HTolMoneyFlow cache_st30MinMF = new HTolMoneyFlow();
    static HTolMoneyFlow cache_st60MinMF = new HTolMoneyFlow();
    static HStockTB cache_stTB = new HStockTB();

    /**
     * The shorts start at zero, the strings at the empty string and every struct field at null, so
     * a freshly built record writes only tags 0 to 3 until structs are assigned.
     */
    public short shtSetcode = (short) 0;
    public String sCode = "";
    public String sName = "";
    public short shtPrecise = (short) 0;
    public HSimHq stSimHq = null;
    public HExHq stExHq = null;
    public HDeriveHq stDeriveHq = null;
    public HBlockHq stBlockHq = null;
    public HZQHq stZQhq = null;
    public HHKHq stHK = null;
    public HCwHq stCwHq = null;
    public HOptHq stOpt = null;
    public HQhHq stQhHq = null;
    public HTolMoneyFlow stMF = null;
    public HTolMoneyFlow st3MinMF = null;
    public HTolMoneyFlow st5MinMF = null;
    public HTolMoneyFlow st10MinMF = null;
    public HTolMoneyFlow st30MinMF = null;
    public HTolMoneyFlow st60MinMF = null;
    public HStockTB stTB = null;

    public HStockHq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        // beginRead is called before any field is decoded; each short read passes the field's
        // current value as its first argument.
        is.beginRead();
        shtSetcode = is.readShort(shtSetcode, 0, false);
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
        shtPrecise = is.readShort(shtPrecise, 3, false);
        // Each readStruct result is cast to its template's type and replaces whatever instance the
        // field held before.
        stSimHq = (HSimHq) is.readStruct(cache_stSimHq, 4, false);
        stExHq = (HExHq) is.readStruct(cache_stExHq, 5, false);
        stDeriveHq = (HDeriveHq) is.readStruct(cache_stDeriveHq, 6, false);
        stBlockHq = (HBlockHq) is.readStruct(cache_stBlockHq, 7, false);
        stZQhq = (HZQHq) is.readStruct(cache_stZQhq, 8, false);
        stHK = (HHKHq) is.readStruct(cache_stHK, 9, false);
        stCwHq = (HCwHq) is.readStruct(cache_stCwHq, 10, false);
        stOpt = (HOptHq) is.readStruct(cache_stOpt, 11, false);
        stQhHq = (HQhHq) is.readStruct(cache_stQhHq, 12, false);
        // Tags 13 to 18 all decode into HTolMoneyFlow, so swapping two of these tags would
        // exchange two fields' values without any cast failing.
        stMF = (HTolMoneyFlow) is.readStruct(cache_stMF, 13, false);
        st3MinMF = (HTolMoneyFlow) is.readStruct(cache_st3MinMF, 14, false);
        st5MinMF = (HTolMoneyFlow) is.readStruct(cache_st5MinMF, 15, false);
        st10MinMF = (HTolMoneyFlow) is.readStruct(cache_st10MinMF, 16, false);
        st30MinMF = (HTolMoneyFlow) is.readStruct(cache_st30MinMF, 17, false);
        st60MinMF = (HTolMoneyFlow) is.readStruct(cache_st60MinMF, 18, false);
        stTB = (HStockTB) is.readStruct(cache_stTB, 19, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Applies the precision saved by the last readFrom, or the inherited initial value if
        // readFrom was never called, before any field is written.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtSetcode, 0);
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        if (sName != null) {
            os.writeString(sName, 2);
        }
        os.writeShort(shtPrecise, 3);
        // A null struct is skipped and its tag is absent from the output; a non-null one is
        // written whole under its tag.
        if (stSimHq != null) {
            os.writeStruct(stSimHq, 4);
        }
        if (stExHq != null) {
            os.writeStruct(stExHq, 5);
        }
        if (stDeriveHq != null) {
            os.writeStruct(stDeriveHq, 6);
        }
        if (stBlockHq != null) {
            os.writeStruct(stBlockHq, 7);
        }
        if (stZQhq != null) {
            os.writeStruct(stZQhq, 8);
        }
        if (stHK != null) {
            os.writeStruct(stHK, 9);
        }
        if (stCwHq != null) {
            os.writeStruct(stCwHq, 10);
        }
        if (stOpt != null) {
            os.writeStruct(stOpt, 11);
        }
        if (stQhHq != null) {
            os.writeStruct(stQhHq, 12);
        }
        if (stMF != null) {
            os.writeStruct(stMF, 13);
        }
        if (st3MinMF != null) {
            os.writeStruct(st3MinMF, 14);
        }
        if (st5MinMF != null) {
            os.writeStruct(st5MinMF, 15);
        }
        if (st10MinMF != null) {
            os.writeStruct(st10MinMF, 16);
        }
        if (st30MinMF != null) {
            os.writeStruct(st30MinMF, 17);
        }
        if (st60MinMF != null) {
            os.writeStruct(st60MinMF, 18);
        }
        if (stTB != null) {
            os.writeStruct(stTB, 19);
        }
        os.endWrite();
    }
}
