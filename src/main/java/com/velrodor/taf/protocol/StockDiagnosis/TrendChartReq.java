/*
 * Request carrying a stock code at tag 0 and a market number at tag 1. Both are read as required
 * and written unconditionally, in the same layout as StockInfo and StockHotReq.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class TrendChartReq extends JceStruct {
    public String stockCode;
    public int market;

    /**
     * The no-arg constructor sets stockCode to empty text, so an unfilled request still has a
     * non-null value to write at tag 0.
     */
    public TrendChartReq() {
        this.stockCode = "";
        this.market = 0;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        this.stockCode = input.readString(0, true);
        this.market = input.readInt(this.market, 1, true);
        this._jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(this._jce_double_precision_);
        output.writeString(this.stockCode, 0);
        output.writeInt(this.market, 1);
        output.endWrite();
    }

    public TrendChartReq(String stockCode, int market) {
        this.stockCode = stockCode;
        this.market = market;
    }
}
