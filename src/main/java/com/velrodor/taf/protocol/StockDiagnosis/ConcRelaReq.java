/*
 * Carries a stock code and market number for a concept-relation request, moved to and from a Jce
 * stream under tags 0 and 1, with both reads passing true and both fields written unconditionally.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ConcRelaReq extends JceStruct {
    public int market;
    public String stockCode;

    public ConcRelaReq() {
        this.stockCode = "";
        this.market = 0;
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void readFrom(JceInput jceInputstream) {
        jceInputstream.startRead();
        // stockCode is tag 0 and market tag 1, the reverse of their declaration order, and writeTo
        // must use the same numbers.
        this.stockCode = jceInputstream.readString(0, true);
        this.market = jceInputstream.readInt(this.market, 1, true);
        _jce_double_precision_ = jceInputstream.isDoublePrecision();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void writeTo(JceOutput jceoutputstream) {
        jceoutputstream.setDoublePrecision(_jce_double_precision_);
        jceoutputstream.writeString(this.stockCode, 0);
        jceoutputstream.writeInt(this.market, 1);
        jceoutputstream.endWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    public ConcRelaReq(String stockCode, int market) {
        this.stockCode = stockCode;
        this.market = market;
    }
}
