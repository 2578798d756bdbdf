/*
 * Pairs a market number and a stock code with a nested General struct. readFrom and writeTo move
 * all three as required tags 0, 1 and 2.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class StockGeneral extends JceStruct {
    /**
     * Static template instance shared by every StockGeneral. readStruct receives it, and its
     * result is cast back to General.
     */
    static General cache_general;
    public int market;
    public String stockCode;
    public General general;

    static {
        cache_general = new General();
    }

    public StockGeneral() {
        this.market = 0;
        this.stockCode = "";
        this.general = null;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        this.market = input.readInt(this.market, 0, true);
        this.stockCode = input.readString(1, true);
        // All three reads pass true as the required flag. writeTo has no null checks, so stockCode
        // and general are written unconditionally.
        this.general = (General) input.readStruct(cache_general, 2, true);
        this._jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(this._jce_double_precision_);
        output.writeInt(this.market, 0);
        output.writeString(this.stockCode, 1);
        output.writeStruct(this.general, 2);
        output.endWrite();
    }

    public StockGeneral(int market, String stockCode, General general) {
        this.market = market;
        this.stockCode = stockCode;
        this.general = general;
    }
}
