/*
 * Request for concept-factor data keyed by stock code (tag 0) and market (tag 1); both are
 * required when read and both are always written.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 股票诊断请求
 */
public final class ConcFacReq extends JceStruct {
    /**
     * 股票代码
     */
    public String stockCode;

    /**
     * 市场
     */
    public int market;

    public ConcFacReq() {
        // The empty code and market 0 are placeholders until the caller sets real values.
        stockCode = "";
        market = 0;
    }

    @Override
    public void display(StringBuilder bs, int l) {
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        stockCode = ji.readString(0, true);
        market = ji.readInt(market, 1, true);
        // Saved so that a re-encode passes the same value to beginWrite.
        _jce_double_precision_ = ji.endRead();
    }

    @Override
    public void writeTo(JceOutput jo) {
        jo.beginWrite(_jce_double_precision_);
        jo.writeString(stockCode, 0);
        jo.writeInt(market, 1);
        jo.endWrite();
    }

    public ConcFacReq(String stockCode, int market) {
        this.stockCode = stockCode;
        this.market = market;
    }
}
