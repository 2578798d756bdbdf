/*
 * Asks for a page of a user's orders. It carries the user name, a business type, a status, an
 * offset, a page size and an optional array of business types on Jce tags 0 to 5. Only tag 0 is
 * read with true, and writeTo always writes the four ints but writes the array only when it is
 * set. Fields are declared in a different order from their tags, so the tag numbers in readFrom
 * and writeTo, not declaration order, decide the layout.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserOrderV2Req extends JceStruct {
    static int[] cache_stBusType;
    public int iBusType;
    public int iOffset;
    public int iPagesize;
    public int iStatus;
    public String sUserName;
    public int[] stBusType;

    public GetUserOrderV2Req() {
        sUserName = "";
        iBusType = 0;
        iStatus = 0;
        iOffset = 0;
        iPagesize = 0;
        stBusType = null;
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        jceinputstream.G();
        sUserName = jceinputstream.F(0, true);
        iBusType = jceinputstream.e(iBusType, 1, false);
        iStatus = jceinputstream.e(iStatus, 2, false);
        iOffset = jceinputstream.e(iOffset, 3, false);
        iPagesize = jceinputstream.e(iPagesize, 4, false);
        stBusType = jceinputstream.p(cache_stBusType, 5, false);
        _jce_double_precision_ = jceinputstream.E();
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.e(_jce_double_precision_);
        jceoutputstream.o(sUserName, 0);
        jceoutputstream.k(iBusType, 1);
        jceoutputstream.k(iStatus, 2);
        jceoutputstream.k(iOffset, 3);
        jceoutputstream.k(iPagesize, 4);
        if (stBusType != null) {
            jceoutputstream.w(stBusType, 5);
        }
        jceoutputstream.d();
    }

    /**
     * Parameters follow tag order (name, type, status, offset, page size, type array), not the
     * field declaration order. For example, the fourth argument lands in iOffset at tag 3.
     */
    public GetUserOrderV2Req(String sUserName, int iBusType, int iStatus, int iOffset, int iPagesize, int[] stBusType) {
        this.sUserName = sUserName;
        this.iBusType = iBusType;
        this.iStatus = iStatus;
        this.iOffset = iOffset;
        this.iPagesize = iPagesize;
        this.stBusType = stBusType;
    }

    static {
        // Shared one-element array {0}, passed to the tag 5 read in readFrom.
        cache_stBusType = (new int[1]);
        Integer integer = Integer.valueOf(0);
        cache_stBusType[0] = integer.intValue();
    }
}
