/*
 * GeneralCore pairs a stock code and a market with an int generalCore value, serialized as JCE
 * tags 0, 1 and 2; GeneralCoreRsp returns an array of these.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GeneralCore extends JceStruct {

    public String stockCode;
    public int market;
    public int generalCore;

    public GeneralCore() {
        stockCode = "";
        market = 0;
        generalCore = 0;
    }

    public GeneralCore(String stockCode, int market, int generalCore) {
        this.stockCode = stockCode;
        this.market = market;
        this.generalCore = generalCore;
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        // All three tags are read as required, unlike the optional tags of General.
        this.stockCode = _is.readString(0, true);
        this.market = _is.readInt(this.market, 1, true);
        this.generalCore = _is.readInt(this.generalCore, 2, true);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(_jce_double_precision_);
        // stockCode is written with no null check, unlike the optional strings elsewhere; the
        // no-arg constructor sets it to empty, so a default instance has a value here.
        _os.writeString(this.stockCode, 0);
        _os.writeInt(this.market, 1);
        _os.writeInt(this.generalCore, 2);
        _os.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
