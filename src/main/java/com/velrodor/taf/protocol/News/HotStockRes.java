/*
 * Wraps the list of hot-search stock entries returned for a request as JCE tag 0, which writeTo
 * always emits and readFrom requires.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 *
 * 热搜返回结构体
 * 
 */
public final class HotStockRes extends JceStruct {

    /**
     * A one-element array holding an empty HotStockInfo, passed to the reader only as the
     * element-type template for decoding tag 0; it is shared static state, not a result value.
     */
    static HotStockInfo[] defaultVStockList = new HotStockInfo[1];

    static {
        defaultVStockList[0] = new HotStockInfo();
    }

    /**
     * 股票热搜列表
     */
    public HotStockInfo[] vStockList = null;

    public HotStockRes() {
    }

    public HotStockRes(final HotStockInfo[] vStockList) {
        this.vStockList = vStockList;
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(vStockList, 0);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        vStockList = jceInputStream.read(defaultVStockList, 0, true);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }
}
