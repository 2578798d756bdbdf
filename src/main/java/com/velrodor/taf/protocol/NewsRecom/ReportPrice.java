/*
 * Holds an expected price range as two floats, the lower bound under tag 0 and the upper bound
 * under tag 1, and reads and writes them in that tag order.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * 报告预期价格区间
 */
public final class ReportPrice extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * 预期价格下界
     */
    public float fLowExpePrice;

    /**
     * 预期价格上界
     */
    public float fHighExpePrice;

    public ReportPrice() {
        fLowExpePrice = 0.0F;
        fHighExpePrice = 0.0F;
    }
    public ReportPrice(float fLowExpePrice, float fHighExpePrice) {
        this.fLowExpePrice = fLowExpePrice;
        this.fHighExpePrice = fHighExpePrice;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        fLowExpePrice = _is.readFloat(fLowExpePrice, 0, false);
        fHighExpePrice = _is.readFloat(fHighExpePrice, 1, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }


    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        // Both floats are primitives, so they are always written: a range of 10.5 to 12.0 writes
        // 10.5 under tag 0, then 12.0 under tag 1.
        _os.writeFloat(fLowExpePrice, 0);
        _os.writeFloat(fHighExpePrice, 1);
        _os.endWrite();
    }
}
