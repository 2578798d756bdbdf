/*
 * Carries an advanced order-query request in the JCE tagged binary format. writeTo emits each
 * field under a fixed tag from 0 to 12, and readFrom reads them back by the same numbers, so both
 * methods and any peer must keep the tag numbers in step. Only sUid is read as required. Every
 * numeric field passes its current value to the reader as the fallback.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class AdvancedQueryUserOrderReq extends JceStruct {
    public String sUid;
    public int iScope;
    public int iLabel;
    public int iStatus;
    public long iStartCT;
    public long iEndCT;
    public long iStartOT;
    public long iEndOT;
    public String sKeyword;
    public String sSortAttr;
    public String sDirection;
    public int iOffset;
    public int iSize;

    public AdvancedQueryUserOrderReq() {
        this.sUid = "";
        // iScope and iLabel start at 1 rather than 0. Because readFrom passes the current value as
        // the fallback, a message without tag 1 or 2 leaves them at 1 on a freshly built instance.
        this.iScope = 1;
        this.iLabel = 1;
        this.iStatus = 0;
        this.iStartCT = 0L;
        this.iEndCT = 0L;
        this.iStartOT = 0L;
        this.iEndOT = 0L;
        this.sKeyword = "";
        this.sSortAttr = "";
        this.sDirection = "";
        this.iOffset = 0;
        this.iSize = 0;
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        // sUid is written with no null check under tag 0, the one tag readFrom requires, so it
        // must be set before writeTo.
        jceOutputStream.writeString(this.sUid, 0);
        jceOutputStream.writeInt(this.iScope, 1);
        jceOutputStream.writeInt(this.iLabel, 2);
        jceOutputStream.writeInt(this.iStatus, 3);
        jceOutputStream.writeLong(this.iStartCT, 4);
        jceOutputStream.writeLong(this.iEndCT, 5);
        jceOutputStream.writeLong(this.iStartOT, 6);
        jceOutputStream.writeLong(this.iEndOT, 7);
        // The three filter strings at tags 8 to 10 are written only when non-null. A null keyword,
        // sort attribute or direction leaves its tag out of the message.
        if (null != this.sKeyword) {
            jceOutputStream.writeString(this.sKeyword, 8);
        }
        if(null!=this.sSortAttr){
            jceOutputStream.writeString(this.sSortAttr,9);
        }
        if(null !=this.sDirection){
            jceOutputStream.writeString(this.sDirection,10);
        }
        jceOutputStream.writeInt(this.iOffset, 11);
        jceOutputStream.writeInt(this.iSize, 12);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        // Reading uses the same tag numbers as writeTo. Only tag 0 is flagged required, and the
        // others keep their constructor defaults when absent; for example, iOffset and iSize stay
        // 0.
        jceInputStream.beginRead();
        this.sUid = jceInputStream.readString(0, true);
        this.iScope = jceInputStream.readInt(this.iScope, 1, false);
        this.iLabel = jceInputStream.readInt(this.iLabel, 2, false);
        this.iStatus = jceInputStream.readInt(this.iStatus, 3, false);
        this.iStartCT = jceInputStream.readLong(this.iStartCT, 4, false);
        this.iEndCT = jceInputStream.readLong(this.iEndCT, 5, false);
        this.iStartOT = jceInputStream.readLong(this.iStartOT, 6, false);
        this.iEndOT = jceInputStream.readLong(this.iEndOT, 7, false);
        this.sKeyword = jceInputStream.readString(8, false);
        this.sSortAttr = jceInputStream.readString(9,false);
        this.sDirection = jceInputStream.readString(10, false);
        this.iOffset = jceInputStream.readInt(this.iOffset,11,false);
        this.iSize = jceInputStream.readInt(this.iSize,12,false);
         // The precision setting is copied from the stream after all fields are read, so a later
         // writeTo reuses it.
         this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public AdvancedQueryUserOrderReq(final String sUid, final int iScope, final int iLabel, final int iStatus, final long iStartCT, final long iEndCT, final long iStartOT, final long iEndOT, final String sKeyword, final String sSortAttr, final String sDirection, final int iOffset, final int iSize) {
        this.sUid = sUid;
        this.iScope = iScope;
        this.iLabel = iLabel;
        this.iStatus = iStatus;
        this.iStartCT = iStartCT;
        this.iEndCT = iEndCT;
        this.iStartOT = iStartOT;
        this.iEndOT = iEndOT;
        this.sKeyword = sKeyword;
        this.sSortAttr = sSortAttr;
        this.sDirection = sDirection;
        this.iOffset = iOffset;
        this.iSize = iSize;
    }
}
