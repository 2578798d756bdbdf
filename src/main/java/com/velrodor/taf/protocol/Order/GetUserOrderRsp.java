/*
 * Holds the reply listing a user's orders: a return code, a message and an optional OrderInfo
 * array on Jce tags 0, 1 and 2. Its fields, tags, calls and static cache are the same as in
 * GetOrderBatchRsp, so both classes write the same sequence for the same values. writeTo skips the
 * array when null, and readFrom passes the shared one-element cache array to the tag 2 read.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserOrderRsp extends JceStruct {

    static OrderInfo[] cache_stOrderInfos;
    static int cache_retCode;
    public OrderInfo[] stOrderInfos;
    public int retCode;
    public String retMsg;

    public GetUserOrderRsp() {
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
        if (stOrderInfos != null) {
            jceoutputstream.y(stOrderInfos, 2);
        }
        jceoutputstream.d();
    }

    /**
     * Stores the array reference as passed; a null array simply leaves tag 2 out of the output.
     */
    public GetUserOrderRsp(int retCode, String retMsg, OrderInfo[] stOrderInfos) {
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
