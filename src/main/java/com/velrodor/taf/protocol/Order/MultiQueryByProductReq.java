/*
 * Asks for orders on one product, page by page, with an expected return value, product id, trade
 * type, offset, page size and direction on Jce tags 0 to 5. Tags 0 to 2 are read with true and the
 * rest with false. writeTo always writes the four ints and the product id, and skips only a null
 * direction. No static cache fields are declared because every field is a plain int or String.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MultiQueryByProductReq extends JceStruct {

    public int iExpectedRet;
    public String sProductId;
    public int iTradeType;
    public int iOffset;
    public int iPagesize;
    public String sDirection;

    public MultiQueryByProductReq() {
        iExpectedRet = 0;
        sProductId = "";
        // The default trade type is 1, not 0. This current value is passed as the first argument
        // of the tag 2 read in readFrom.
        iTradeType = 1;
        iOffset = 0;
        iPagesize = 0;
        sDirection = "";
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        jceinputstream.G();
        iExpectedRet = jceinputstream.e(iExpectedRet, 0, true);
        sProductId = jceinputstream.F(1, true);
        iTradeType = jceinputstream.e(iTradeType, 2, true);
        iOffset = jceinputstream.e(iOffset, 3, false);
        iPagesize = jceinputstream.e(iPagesize, 4, false);
        sDirection = jceinputstream.F(5, false);
        _jce_double_precision_ = jceinputstream.E();
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.e(_jce_double_precision_);
        jceoutputstream.k(iExpectedRet, 0);
        jceoutputstream.o(sProductId, 1);
        jceoutputstream.k(iTradeType, 2);
        jceoutputstream.k(iOffset, 3);
        jceoutputstream.k(iPagesize, 4);
        if (sDirection != null) {
            jceoutputstream.o(sDirection, 5);
        }
        jceoutputstream.d();
    }

    public MultiQueryByProductReq(int iExpectedRet, String sProductId, int iTradeType, int iOffset, int iPagesize,
            String sDirection) {
        this.iExpectedRet = iExpectedRet;
        this.sProductId = sProductId;
        this.iTradeType = iTradeType;
        this.iOffset = iOffset;
        this.iPagesize = iPagesize;
        this.sDirection = sDirection;
    }
}
