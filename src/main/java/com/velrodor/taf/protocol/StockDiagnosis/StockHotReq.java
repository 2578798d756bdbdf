/*
 * Request holding a stock code at tag 0 and a market number at tag 1. Both are read as required
 * and written without null checks, the same layout as StockInfo, StockTagReq and TrendChartReq.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class StockHotReq extends JceStruct {
    public String stockCode;
    public int market;

    public StockHotReq() {
        this.stockCode = "";
        this.market = 0;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        // The string comes first at tag 0 and the int second at tag 1, which is the reverse of
        // StockGeneral, where market takes tag 0.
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

    public StockHotReq(String stockCode, int market) {
        this.stockCode = stockCode;
        this.market = market;
    }
}
