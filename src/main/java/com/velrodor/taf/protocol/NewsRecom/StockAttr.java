/*
 * Pairs a stock code with an integer market and reads and writes them as tags 0 and 1.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * 股票属性
 */
public final class StockAttr extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * 股票代码
     */
    public String code;

    /**
     * 市场代码
     */
    public int market;

    public StockAttr() {
        code = "";
        market = 0;
    }
    public StockAttr(String code, int market) {
        this.code = code;
        this.market = market;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        code = _is.readString(0, false);
        market = _is.readInt(market, 1, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }


    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        // Only the code has a null check: a StockAttr with a null code and market 1 writes just
        // tag 1, and the int is always written, even when it is 0.
        if (null != code) {
            _os.writeString(code, 0);
        }
        _os.writeInt(market, 1);
        _os.endWrite();
    }
}
