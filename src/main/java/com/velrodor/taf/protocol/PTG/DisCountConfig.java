/*
 * Discount configuration record with month and day counts, a double discount, an int cost, an int
 * type and a product id string, stored under tags 0 to 5 by readFrom and writeTo.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 折扣配置
 *
 */
public final class DisCountConfig extends JceStruct {

    public int cost;
    public int days;
    public double discount;
    public String iosAppleProductId;
    public int month;
    public int type;

    public DisCountConfig() {
        this.month = 0;
        this.days = 0;
        this.discount = 0.0d;
        this.cost = 0;
        this.type = 0;
        this.iosAppleProductId = "";
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.month = jceInputStream.readInt(this.month, 0, false);
        this.days = jceInputStream.readInt(this.days, 1, false);
        // discount is the only floating-point field and uses the double read and write calls at
        // tag 2; changing its type means changing both methods together.
        this.discount = jceInputStream.readDouble(this.discount, 2, false);
        this.cost = jceInputStream.readInt(this.cost, 3, false);
        this.type = jceInputStream.readInt(this.type, 4, false);
        this.iosAppleProductId = jceInputStream.readString(5, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // All five numeric fields are written on every call; only iosAppleProductId is skipped,
        // and only when it is null.
        jceOutputStream.writeInt(this.month, 0);
        jceOutputStream.writeInt(this.days, 1);
        jceOutputStream.writeDouble(this.discount, 2);
        jceOutputStream.writeInt(this.cost, 3);
        jceOutputStream.writeInt(this.type, 4);
        if (this.iosAppleProductId != null) {
            jceOutputStream.writeString(this.iosAppleProductId, 5);
        }
        jceOutputStream.endWrite();
    }

    /**
     * Parameter order matches tag order: month 0, days 1, discount 2, cost 3, type 4,
     * iosAppleProductId 5.
     */
    public DisCountConfig(int month, int days, double discount, int cost, int type, String iosAppleProductId) {
        this.month = month;
        this.days = days;
        this.discount = discount;
        this.cost = cost;
        this.type = type;
        this.iosAppleProductId = iosAppleProductId;
    }
}
