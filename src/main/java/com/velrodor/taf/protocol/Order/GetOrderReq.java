/*
 * Wraps one order id as a Jce request under tag 0. readFrom assigns the inherited
 * _jce_double_precision_ value after the id, while writeTo writes it before the id.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetOrderReq extends JceStruct {

    public String sOrderId;

    public GetOrderReq() {
        sOrderId = "";
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        jceinputstream.G();
        sOrderId = jceinputstream.F(0, true);
        _jce_double_precision_ = jceinputstream.E();
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.e(_jce_double_precision_);
        jceoutputstream.o(sOrderId, 0);
        jceoutputstream.d();
    }

    /**
     * Keeps the id as given, and writeTo passes sOrderId to the writer without a null check.
     */
    public GetOrderReq(String sOrderId) {
        this.sOrderId = sOrderId;
    }
}
