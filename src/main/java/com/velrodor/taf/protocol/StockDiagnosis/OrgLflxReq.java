/*
 * A request naming a stock by its code at JCE tag 0 and its market number at tag 1, the same
 * layout used by OrgHoldReq and OrgPredictReq. Both tags are required on read, and writeTo writes
 * both unconditionally.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OrgLflxReq extends JceStruct {
    public int market = 0;
    public String stockCode = "";

    public OrgLflxReq() {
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
     * The arguments follow tag order, code first. The no-argument constructor instead leaves an
     * empty code and a market of 0.
     */
    public OrgLflxReq(String stockCode, int market) {
        this.stockCode = stockCode;
        this.market = market;
    }
}
