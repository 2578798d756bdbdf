/*
 * A request carrying a buy time, a market number, a stock code and a price as JCE tags 0 to 3.
 * Every tag is required on read, and writeTo writes all four with no null check, so the encoder
 * and decoder agree that all four are present.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OperateStrategyReq extends JceStruct {
    public String buyTime = "";
    public int market = 0;
    public double price = 0.0d;
    public String stockCode = "";

    public OperateStrategyReq() {
    }

    public void display(StringBuilder sb, int level) {
    }

    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // Tag order is buyTime, market, stockCode, price, which is not the field declaration
        // order. The four-argument constructor takes its parameters in this tag order as well.
        this.buyTime = jceInputStream.readString(0, true);
        this.market = jceInputStream.readInt(this.market, 1, true);
        this.stockCode = jceInputStream.readString(2, true);
        this.price = jceInputStream.readDouble(this.price, 3, true);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeString(this.buyTime, 0);
        jceOutputStream.writeInt(this.market, 1);
        jceOutputStream.writeString(this.stockCode, 2);
        jceOutputStream.writeDouble(this.price, 3);
        jceOutputStream.endWrite();
    }

    public OperateStrategyReq(String buyTime, int market, String stockCode, double price) {
        this.buyTime = buyTime;
        this.market = market;
        this.stockCode = stockCode;
        this.price = price;
    }
}
