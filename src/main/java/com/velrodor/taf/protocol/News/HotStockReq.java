/*
 * Carries the parameters of a hot-search request, a count, a business code and an order type.
 * writeTo encodes them as JCE tags 0, 1 and 2, and readFrom decodes them in the same order.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 *
 * 热搜
 * 
 */
public final class HotStockReq extends JceStruct {

    /**
     * 数目
     */
    public int reqSum = 100;

    /**
     * 业务代码
     */
    public int business = 0;

    /**
     * 类别
     */
    public int orderType = 0;

    public HotStockReq() {
    }

    public HotStockReq(final int reqSum, final int business, final int orderType) {
        this.reqSum = reqSum;
        this.business = business;
        this.orderType = orderType;
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(reqSum, 0);
        jceOutputStream.write(business, 1);
        jceOutputStream.write(orderType, 2);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Each read passes the field's current value, so an absent optional tag leaves it
        // unchanged. On a fresh object business stays 0, while reqSum at tag 0 is required and
        // must be present.
        reqSum = jceInputStream.read(reqSum, 0, true);
        business = jceInputStream.read(business, 1, false);
        orderType = jceInputStream.read(orderType, 2, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }
}
