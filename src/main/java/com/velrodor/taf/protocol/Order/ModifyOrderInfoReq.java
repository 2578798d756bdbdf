/*
 * Sends a list of OrderInfo changes with an optional uid on Jce tags 0 and 1. Here the string is
 * the optional part: it is read with false and skipped by writeTo when null. The array is read
 * with true and always passed to the writer. The static one-element array is shared by all
 * instances and passed to the tag 1 read.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ModifyOrderInfoReq extends JceStruct {
    static OrderInfo[] cache_stOrderList;

    public String sUid;
    public OrderInfo[] stOrderList;

    public ModifyOrderInfoReq() {
        sUid = "";
        stOrderList = null;
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        jceinputstream.G();
        sUid = jceinputstream.F(0, false);
        stOrderList = ((OrderInfo[]) jceinputstream.r(cache_stOrderList, 1, true));
        _jce_double_precision_ = jceinputstream.E();
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.e(_jce_double_precision_);
        if (sUid != null) {
            jceoutputstream.o(sUid, 0);
        }
        jceoutputstream.y(stOrderList, 1);
        jceoutputstream.d();
    }

    /**
     * Stores both references as given, so later edits to the caller's array show up on write.
     */
    public ModifyOrderInfoReq(String sUid, OrderInfo[] stOrderList) {
        this.sUid = sUid;
        this.stOrderList = stOrderList;
    }

    static {
        cache_stOrderList = (new OrderInfo[1]);
        OrderInfo orderinfo = new OrderInfo();
        cache_stOrderList[0] = orderinfo;
    }
}
