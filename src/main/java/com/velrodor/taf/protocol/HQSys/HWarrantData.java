/*
 * Holds one warrant entry as a JCE struct: a short market at tag 1, code and name strings at tags
 * 2 and 3, and two doubles at tags 4 and 5. readFrom and writeTo walk the tags in the same
 * ascending order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HWarrantData extends JceStruct {
    public double dAmount;
    public double dNowPrice;
    public short shtMarket;
    public String sCode;
    public String sName;

    public HWarrantData() {
        this.shtMarket = (short) 0;
        // Strings start as empty rather than null, so a default instance writes both string tags.
        // writeTo skips them only if they are later set to null.
        this.sCode = "";
        this.sName = "";
        this.dNowPrice = 0.0;
        this.dAmount = 0.0;
    }

    public HWarrantData(short shtMarket, String sCode, String sName, double dNowPrice, double dAmount) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.sName = sName;
        this.dNowPrice = dNowPrice;
        this.dAmount = dAmount;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        this.shtMarket = jceInput.readShort(this.shtMarket, 1, false);
        // readString takes no default argument, unlike the numeric reads, which pass the current
        // field value.
        this.sCode = jceInput.readString(2, false);
        this.sName = jceInput.readString(3, false);
        this.dNowPrice = jceInput.readDouble(this.dNowPrice, 4, false);
        this.dAmount = jceInput.readDouble(this.dAmount, 5, false);
        _jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(_jce_double_precision_);
        jceOutput.writeShort(this.shtMarket, 1);
        if (this.sCode != null) {
            jceOutput.writeString(this.sCode, 2);
        }
        if (this.sName != null) {
            jceOutput.writeString(this.sName, 3);
        }
        jceOutput.writeDouble(this.dNowPrice, 4);
        jceOutput.writeDouble(this.dAmount, 5);
        jceOutput.endWrite();
    }
}
