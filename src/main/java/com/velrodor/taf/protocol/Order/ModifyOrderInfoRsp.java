/*
 * Carries the outcome of an order change as a return code and message on Jce tags 0 and 1, both
 * read with true and always written. Its readFrom and writeTo make the same calls as OpenOrderRsp,
 * with only the field names differing.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ModifyOrderInfoRsp extends JceStruct {
    static int cache_iRet;
    public int iRet;
    public String sMsg;

    public ModifyOrderInfoRsp() {
        iRet = 0;
        sMsg = "";
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        jceinputstream.G();
        iRet = jceinputstream.e(iRet, 0, true);
        sMsg = jceinputstream.F(1, true);
        _jce_double_precision_ = jceinputstream.E();
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.e(_jce_double_precision_);
        jceoutputstream.k(iRet, 0);
        jceoutputstream.o(sMsg, 1);
        jceoutputstream.d();
    }

    public ModifyOrderInfoRsp(int iRet, String sMsg) {
        this.iRet = iRet;
        this.sMsg = sMsg;
    }
}
