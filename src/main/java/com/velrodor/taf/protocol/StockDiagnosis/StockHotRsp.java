/*
 * Response carrying a status code at required tag 0, an optional message at tag 1 and an optional
 * array of StockHot entries at tag 2. readFrom and writeTo share those tag numbers. The array is
 * null after the no-arg constructor and is only written once set.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class StockHotRsp extends JceStruct {
    /**
     * Static one-element prototype shared by every instance and used only as the template argument
     * to readArray.
     */
    static StockHot[] cache_stockHotList;
    public int iRet;
    public String iMsg;
    public StockHot[] stockHotList;

    static {
        cache_stockHotList = new StockHot[1];
        cache_stockHotList[0] = new StockHot();
    }

    public StockHotRsp() {
        this.iRet = 0;
        this.iMsg = "";
        this.stockHotList = null;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        this.iRet = input.readInt(this.iRet, 0, true);
        this.iMsg = input.readString(1, false);
        this.stockHotList = input.readArray(cache_stockHotList, 2, false);
        this._jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(this._jce_double_precision_);
        output.writeInt(this.iRet, 0);
        // A null message or list is omitted from the output instead of being written as empty.
        if (this.iMsg != null) {
            output.writeString(this.iMsg, 1);
        }

        if (this.stockHotList != null) {
            output.writeArray(this.stockHotList, 2);
        }

        output.endWrite();
    }

    public StockHotRsp(int iRet, String iMsg, StockHot[] stockHotList) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.stockHotList = stockHotList;
    }
}
