/*
 * Holds one page of a user's orders: a return code, a message, a total and an optional OrderInfo
 * array on Jce tags 0 to 3. Tags 0 and 1 are read with true and tags 2 and 3 with false. writeTo
 * always writes the total and skips the array when null. The static one-element array is shared by
 * all instances and handed to the tag 3 read.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserOrderV2Rsp extends JceStruct {
    static OrderInfo[] cache_stOrderList;

    static int cache_iRet;
    public int iRet;
    public int iTotal;
    public OrderInfo[] stOrderList;
    public String sMsg;

    public GetUserOrderV2Rsp() {
        iRet = 0;
        sMsg = "";
        iTotal = 0;
        stOrderList = null;
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        jceinputstream.G();
        iRet = jceinputstream.e(iRet, 0, true);
        sMsg = jceinputstream.F(1, true);
        // Nothing here ties iTotal to the array's length; the two are read and written
        // independently.
        iTotal = jceinputstream.e(iTotal, 2, false);
        stOrderList = ((OrderInfo[]) jceinputstream.r(cache_stOrderList, 3, false));
        _jce_double_precision_ = jceinputstream.E();
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.e(_jce_double_precision_);
        jceoutputstream.k(iRet, 0);
        jceoutputstream.o(sMsg, 1);
        jceoutputstream.k(iTotal, 2);
        if (stOrderList != null) {
            jceoutputstream.y(stOrderList, 3);
        }
        jceoutputstream.d();
    }

    public GetUserOrderV2Rsp(int iRet, String sMsg, int iTotal, OrderInfo[] stOrderList) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.iTotal = iTotal;
        this.stOrderList = stOrderList;
    }

    static {
        cache_stOrderList = (new OrderInfo[1]);
        OrderInfo orderinfo = new OrderInfo();
        cache_stOrderList[0] = orderinfo;
    }
}
