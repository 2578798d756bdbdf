/*
 * Carries the result of an order count query: a return code, a message and a total on Jce tags 0,
 * 1 and 2. All three are read with true and written unconditionally, so writeTo has no null checks
 * at all.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserOrderCountRsp extends JceStruct {

    static int cache_iRet;

    public int iRet;
    public String sMsg;
    public int iTotal;

    public GetUserOrderCountRsp() {
        iRet = 0;
        sMsg = "";
        iTotal = 0;
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        jceinputstream.G();
        iRet = jceinputstream.e(iRet, 0, true);
        sMsg = jceinputstream.F(1, true);
        // iTotal is read with true here, whereas GetUserOrderV2Rsp reads its tag 2 total with
        // false.
        iTotal = jceinputstream.e(iTotal, 2, true);
        _jce_double_precision_ = jceinputstream.E();
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.e(_jce_double_precision_);
        jceoutputstream.k(iRet, 0);
        jceoutputstream.o(sMsg, 1);
        jceoutputstream.k(iTotal, 2);
        jceoutputstream.d();
    }

    public GetUserOrderCountRsp(int iRet, String sMsg, int iTotal) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.iTotal = iTotal;
    }
}
