/*
 * HldTotReq carries a stock code at tag 0 and a market at tag 1, both read as required and written
 * without null checks, the same layout as GeneralReq.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HldTotReq extends JceStruct {

    public String stockCode;
    public int market;

    public HldTotReq() {
        // Empty code and market 0 are the defaults, which gives a default instance a value for
        // each required tag.
        stockCode = "";
        market = 0;
    }

    public HldTotReq(String stockCode, int market) {
        this.stockCode = stockCode;
        this.market = market;
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.stockCode = _is.readString(0, true);
        this.market = _is.readInt(this.market, 1, true);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.writeString(this.stockCode, 0);
        _os.writeInt(this.market, 1);
        _os.endWrite();
    }
}
