/*
 * GeneralCoreReq carries an optional array of StockInfo entries at tag 0, read and written through
 * JCE.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GeneralCoreReq extends JceStruct {

    /**
     * This static one-element array holds a default StockInfo. It is built once in the static
     * block and passed to every readArray call, so all instances share it.
     */
    static StockInfo[] cache_stockInfos;
    public StockInfo[] stockInfos;

    static {
        cache_stockInfos = new StockInfo[1];
        StockInfo stockInfo = new StockInfo();
        cache_stockInfos[0] = stockInfo;
    }

    public GeneralCoreReq() {
        stockInfos = null;
    }

    public GeneralCoreReq(StockInfo[] stockInfos) {
        this.stockInfos = stockInfos;
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.stockInfos = _is.readArray(cache_stockInfos, 0, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(_jce_double_precision_);
        // A null array, which is the no-arg default, leaves tag 0 out of the output.
        if (null != this.stockInfos) {
            _os.writeArray(this.stockInfos, 0);
        }
        _os.endWrite();
    }
}
