/*
 * Wraps one user name as a Jce request under tag 0, read with true and always written. The
 * inherited _jce_double_precision_ value is assigned after the name in readFrom and written before
 * it in writeTo.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserOrderReq extends JceStruct {

    public String sUserName;

    public GetUserOrderReq() {
        sUserName = "";
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        jceinputstream.G();
        sUserName = jceinputstream.F(0, true);
        _jce_double_precision_ = jceinputstream.E();
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.e(_jce_double_precision_);
        jceoutputstream.o(sUserName, 0);
        jceoutputstream.d();
    }

    /**
     * Keeps the name as given, while the no-argument constructor uses an empty string instead of
     * null.
     */
    public GetUserOrderReq(String sUserName) {
        this.sUserName = sUserName;
    }
}
