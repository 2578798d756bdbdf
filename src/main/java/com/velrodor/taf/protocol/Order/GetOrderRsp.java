/*
 * Holds the reply to a single order lookup: a return code, a message and at most one OrderInfo, on
 * Jce tags 0, 1 and 2. writeTo leaves tag 2 out when no order is set. readFrom reads tag 2 with
 * false, while the first two tags use true. The static OrderInfo created at class load is shared
 * by all instances and passed as the first argument of the tag 2 read.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetOrderRsp extends JceStruct {
    static OrderInfo cache_stOrderInfo;
    static int cache_retCode;
    public OrderInfo stOrderInfo;
    public int retCode;
    public String retMsg;

    public GetOrderRsp() {
        retCode = 0;
        retMsg = "";
        stOrderInfo = null;
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        jceinputstream.G();
        retCode = jceinputstream.e(retCode, 0, true);
        retMsg = jceinputstream.F(1, true);
        stOrderInfo = ((OrderInfo) jceinputstream.g(cache_stOrderInfo, 2, false));
        _jce_double_precision_ = jceinputstream.E();
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.e(_jce_double_precision_);
        jceoutputstream.k(retCode, 0);
        jceoutputstream.o(retMsg, 1);
        if (stOrderInfo != null) {
            jceoutputstream.m(stOrderInfo, 2);
        }
        jceoutputstream.d();
    }

    /**
     * Keeps the passed OrderInfo reference itself, so later changes to that object show up when
     * this struct is written.
     */
    public GetOrderRsp(int retCode, String retMsg, OrderInfo stOrderInfo) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.stOrderInfo = stOrderInfo;
    }

    static {
        cache_stOrderInfo = new OrderInfo();
    }
}
