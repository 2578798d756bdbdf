/*
 * Holds one order record and converts it to and from the tag-numbered JCE form through JceInput
 * and JceOutput, using the readFrom and writeTo overrides of JceStruct. Each field has a fixed
 * tag, 0 through 13 in declaration order, and both methods use the same tag for each field, so the
 * two must change together. Reading runs between beginRead and the precision copy, and writing
 * runs between setting the precision and endWrite.
 */
package com.velrodor.taf.protocol.YTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class PushOrderInfoReq extends JceStruct {
    /**
     * String fields start as empty strings rather than null, so a default instance writes every
     * tag; only a null assigned later, through the constructor or directly, makes writeTo leave
     * that tag out.
     */
    public String sOrderId = "";
    public String sUid = "";
    public long iTime = 0;
    public int iStatus = 0;
    public String sProductId = "";
    public int iTotalPrice = 0;
    public int iPayTotal = 0;
    public String sTGUid = "";
    public int iChannel = 0;
    public int iPlat = 0;
    public int iAppVersion = 0;
    public int iTradeType = 0;
    public String sExt1 = "";
    public int iTotalDay = 0;

    public PushOrderInfoReq() {
    }

    /**
     * Stores each argument as given, with no null check.
     */
    public PushOrderInfoReq(String sOrderId, String sUid, long iTime, int iStatus, String sProductId, int iTotalPrice, int iPayTotal, String sTGUid, int iChannel, int iPlat, int iAppVersion, int iTradeType, String sExt1, int iTotalDay) {
        this.sOrderId = sOrderId;
        this.sUid = sUid;
        this.iTime = iTime;
        this.iStatus = iStatus;
        this.sProductId = sProductId;
        this.iTotalPrice = iTotalPrice;
        this.iPayTotal = iPayTotal;
        this.sTGUid = sTGUid;
        this.iChannel = iChannel;
        this.iPlat = iPlat;
        this.iAppVersion = iAppVersion;
        this.iTradeType = iTradeType;
        this.sExt1 = sExt1;
        this.iTotalDay = iTotalDay;
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.sOrderId = _is.readString(0, false);
        this.sUid = _is.readString(1, false);
        // Numeric reads pass the field's current value as the first argument, but readString takes
        // only the tag and the false flag, so every string field is overwritten with whatever
        // readString returns.
        this.iTime = _is.readLong(this.iTime, 2, false);
        this.iStatus = _is.readInt(this.iStatus, 3, false);
        this.sProductId = _is.readString(4, false);
        this.iTotalPrice = _is.readInt(this.iTotalPrice, 5, false);
        this.iPayTotal = _is.readInt(this.iPayTotal, 6, false);
        this.sTGUid = _is.readString(7, false);
        this.iChannel = _is.readInt(this.iChannel, 8, false);
        this.iPlat = _is.readInt(this.iPlat, 9, false);
        this.iAppVersion = _is.readInt(this.iAppVersion, 10, false);
        this.iTradeType = _is.readInt(this.iTradeType, 11, false);
        this.sExt1 = _is.readString(12, false);
        this.iTotalDay = _is.readInt(this.iTotalDay, 13, false);
        // The input's precision is kept so that a later writeTo on this object applies the same
        // setting to its output.
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(this._jce_double_precision_);
        // A null string leaves its tag out entirely, whereas numeric fields such as iTime on tag 2
        // are always written, even when zero.
        if (this.sOrderId != null) {
            _os.writeString(this.sOrderId, 0);
        }
        if (this.sUid != null) {
            _os.writeString(this.sUid, 1);
        }
        _os.writeLong(this.iTime, 2);
        _os.writeInt(this.iStatus, 3);
        if (this.sProductId != null) {
            _os.writeString(this.sProductId, 4);
        }
        _os.writeInt(this.iTotalPrice, 5);
        _os.writeInt(this.iPayTotal, 6);
        if (this.sTGUid != null) {
            _os.writeString(this.sTGUid, 7);
        }
        _os.writeInt(this.iChannel, 8);
        _os.writeInt(this.iPlat, 9);
        _os.writeInt(this.iAppVersion, 10);
        _os.writeInt(this.iTradeType, 11);
        if (this.sExt1 != null) {
            _os.writeString(this.sExt1, 12);
        }
        _os.writeInt(this.iTotalDay, 13);
        _os.endWrite();
    }
}
