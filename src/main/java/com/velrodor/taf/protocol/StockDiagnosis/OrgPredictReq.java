/*
 * A request naming a stock by its code at JCE tag 0 and its market number at tag 1. Both tags are
 * required on read, and writeTo emits both with no null check, code first.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OrgPredictReq extends JceStruct {
    public int market = 0;
    public String stockCode = "";

    public OrgPredictReq() {
    }

    public void display(StringBuilder sb, int level) {
    }

    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.stockCode = jceInputStream.readString(0, true);
        this.market = jceInputStream.readInt(this.market, 1, true);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeString(this.stockCode, 0);
        jceOutputStream.writeInt(this.market, 1);
        jceOutputStream.endWrite();
    }

    /**
     * An instance built with no arguments instead holds an empty code and a market of 0; these
     * still encode because neither is null.
     */
    public OrgPredictReq(String stockCode, int market) {
        this.stockCode = stockCode;
        this.market = market;
    }
}
