/*
 * GeneralReq identifies one stock by its code at tag 0 and its market at tag 1; both are read as
 * required and written without null checks.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GeneralReq extends JceStruct {

    public String stockCode;
    public int market;

    /**
     * Defaults are an empty code and market 0, so a default instance still writes both required
     * tags.
     */
    public GeneralReq() {
        stockCode = "";
        market = 0;
    }

    public GeneralReq(String stockCode, int market) {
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
