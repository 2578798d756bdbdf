/*
 * A reply holding a status code, a message, a fac string, a tag, a price, a hold cycle and an
 * update time as JCE tags 0 to 6. readFrom treats only tag 0 as required. writeTo always emits the
 * int and double fields but skips any null string, so a decoder must handle missing tags 1, 2 and
 * 6.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OperateStrategyRsp extends JceStruct {
    public String fac = "";
    public int holdCycle = 0;
    public String iMsg = "";
    public int iRet = 0;
    public double price = 0.0d;
    public int tag = 0;
    public String updateTime = "";

    public OperateStrategyRsp() {
    }

    public void display(StringBuilder sb, int level) {
    }

    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // Each readInt and readDouble call receives the field's current value as its first
        // argument; on a new instance that value is 0 or 0.0.
        this.iRet = jceInputStream.readInt(this.iRet, 0, true);
        this.iMsg = jceInputStream.readString(1, false);
        this.fac = jceInputStream.readString(2, false);
        this.tag = jceInputStream.readInt(this.tag, 3, false);
        this.price = jceInputStream.readDouble(this.price, 4, false);
        this.holdCycle = jceInputStream.readInt(this.holdCycle, 5, false);
        this.updateTime = jceInputStream.readString(6, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.iRet, 0);
        if (this.iMsg != null) {
            jceOutputStream.writeString(this.iMsg, 1);
        }
        if (this.fac != null) {
            jceOutputStream.writeString(this.fac, 2);
        }
        // tag, price and holdCycle are primitives with no null case, so they are written on every
        // call, even when they are 0.
        jceOutputStream.writeInt(this.tag, 3);
        jceOutputStream.writeDouble(this.price, 4);
        jceOutputStream.writeInt(this.holdCycle, 5);
        if (this.updateTime != null) {
            jceOutputStream.writeString(this.updateTime, 6);
        }
        jceOutputStream.endWrite();
    }

    public OperateStrategyRsp(int iRet, String iMsg, String fac, int tag, double price, int holdCycle, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.fac = fac;
        this.tag = tag;
        this.price = price;
        this.holdCycle = holdCycle;
        this.updateTime = updateTime;
    }
}
