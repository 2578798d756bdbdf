/*
 * Holds the reply to a batch order lookup: a return code, a message and an optional OrderInfo
 * array, read and written on Jce tags 0, 1 and 2. readFrom and writeTo visit the same tags in the
 * same order, so they must be changed together. The static one-element array is built once when
 * the class loads. It is shared by every instance and passed as the first argument of the tag 2
 * read.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetOrderBatchRsp extends JceStruct {

    static OrderInfo[] cache_stOrderInfos;
    static int cache_retCode;
    public OrderInfo[] stOrderInfos;
    public int retCode;
    public String retMsg;

    public GetOrderBatchRsp() {
        retCode = 0;
        retMsg = "";
        stOrderInfos = null;
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        jceinputstream.G();
        retCode = jceinputstream.e(retCode, 0, true);
        retMsg = jceinputstream.F(1, true);
        stOrderInfos = ((OrderInfo[]) jceinputstream.r(cache_stOrderInfos, 2, false));
        _jce_double_precision_ = jceinputstream.E();
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.e(_jce_double_precision_);
        jceoutputstream.k(retCode, 0);
        jceoutputstream.o(retMsg, 1);
        // A null array means tag 2 is left out entirely. readFrom reads tag 2 with false, while
        // tags 0 and 1 use true.
        if (stOrderInfos != null) {
            jceoutputstream.y(stOrderInfos, 2);
        }
        jceoutputstream.d();
    }

    public GetOrderBatchRsp(int retCode, String retMsg, OrderInfo[] stOrderInfos) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.stOrderInfos = stOrderInfos;
    }

    static {
        cache_stOrderInfos = (new OrderInfo[1]);
        OrderInfo orderinfo = new OrderInfo();
        cache_stOrderInfos[0] = orderinfo;
    }
}
