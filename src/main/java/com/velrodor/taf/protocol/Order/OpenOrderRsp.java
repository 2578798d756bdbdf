/*
 * Carries the result of opening an order as a return code at Jce tag 0 and a message at tag 1,
 * both read with true and always written. Its readFrom and writeTo match ModifyOrderInfoRsp call
 * for call, differing only in field names.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OpenOrderRsp extends JceStruct {

    static int cache_retCode;
    public int retCode;
    public String retMsg;

    public OpenOrderRsp() {
        retCode = 0;
        retMsg = "";
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        jceinputstream.G();
        retCode = jceinputstream.e(retCode, 0, true);
        retMsg = jceinputstream.F(1, true);
        _jce_double_precision_ = jceinputstream.E();
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.e(_jce_double_precision_);
        jceoutputstream.k(retCode, 0);
        jceoutputstream.o(retMsg, 1);
        jceoutputstream.d();
    }

    /**
     * Keeps both values as given; a null message is passed to the writer unchanged.
     */
    public OpenOrderRsp(int retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }
}
