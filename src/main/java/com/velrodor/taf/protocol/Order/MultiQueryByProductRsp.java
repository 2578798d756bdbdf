/*
 * Holds the reply to a product order query: a return code, a message, a total, an optional
 * OrderInfo array and an optional String array on Jce tags 0 to 4. Only tags 0 and 1 are read with
 * true. writeTo always writes the total and drops each array when null. Two static one-element
 * arrays, one holding a new OrderInfo and one holding an empty string, are shared by all instances
 * and passed to the two array reads.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MultiQueryByProductRsp extends JceStruct {

    static OrderInfo[] cache_stOrderList;
    static String[] cache_vUid;
    static int cache_iRet;
    public int iRet;
    public String sMsg;
    public int iTotal;
    public OrderInfo[] stOrderList;
    public String[] vUid;

    public MultiQueryByProductRsp() {
        iRet = 0;
        sMsg = "";
        iTotal = 0;
        stOrderList = null;
        vUid = null;
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        jceinputstream.G();
        iRet = jceinputstream.e(iRet, 0, true);
        sMsg = jceinputstream.F(1, true);
        iTotal = jceinputstream.e(iTotal, 2, false);
        stOrderList = ((OrderInfo[]) jceinputstream.r(cache_stOrderList, 3, false));
        vUid = jceinputstream.s(cache_vUid, 4, false);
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
        if (vUid != null) {
            jceoutputstream.y(vUid, 4);
        }
        jceoutputstream.d();
    }

    /**
     * Both arrays are kept by reference. Either may be null, in which case its tag is omitted on
     * write.
     */
    public MultiQueryByProductRsp(int iRet, String sMsg, int iTotal, OrderInfo[] stOrderList, String[] vUid) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.iTotal = iTotal;
        this.stOrderList = stOrderList;
        this.vUid = vUid;
    }

    static {
        cache_stOrderList = (new OrderInfo[1]);
        OrderInfo orderinfo = new OrderInfo();
        cache_stOrderList[0] = orderinfo;
        cache_vUid = (new String[1]);
        cache_vUid[0] = "";
    }
}
