/*
 * Request struct for one instrument, named by shtMarket and sCode. It also carries an optional
 * HClientInfo, a start number and count, eType, shtTQ and ePeriod, each bound to one of tags 0
 * through 7.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetIndexByIntervalReq extends JceStruct {
    static HClientInfo cache_stClientInfo = new HClientInfo();

    public HClientInfo stClientInfo = null;
    public short shtMarket = (short) 0;
    public String sCode = "";
    /**
     * uiStartNum is a long, read with readLong and written with writeLong at tag 3.
     */
    public long uiStartNum = 0L;
    /**
     * ushtNum is declared int and goes over the wire with readInt and writeInt, not with the short
     * calls used for shtMarket and shtTQ.
     */
    public int ushtNum = 0;
    public int eType = 0;
    public short shtTQ = (short) 0;
    public int ePeriod = 0;

    public SGetIndexByIntervalReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stClientInfo = (HClientInfo) is.readStruct(cache_stClientInfo, 0, false);
        shtMarket = is.readShort(shtMarket, 1, false);
        sCode = is.readString(2, false);
        uiStartNum = is.readLong(uiStartNum, 3, false);
        ushtNum = is.readInt(ushtNum, 4, false);
        eType = is.readInt(eType, 5, false);
        shtTQ = is.readShort(shtTQ, 6, false);
        ePeriod = is.readInt(ePeriod, 7, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Only stClientInfo and sCode can be skipped, when null; the six numeric fields are always
        // written.
        if (stClientInfo != null) {
            os.writeStruct(stClientInfo, 0);
        }
        os.writeShort(shtMarket, 1);
        if (sCode != null) {
            os.writeString(sCode, 2);
        }
        os.writeLong(uiStartNum, 3);
        os.writeInt(ushtNum, 4);
        os.writeInt(eType, 5);
        os.writeShort(shtTQ, 6);
        os.writeInt(ePeriod, 7);
        os.endWrite();
    }
}
