/*
 * Opens an order with payment details: order id, payment id, payment type, price, user name,
 * coupon code, a free flag and a payment remark on Jce tags 0 to 7. Only the order id at tag 0 is
 * read with true, and every other tag is read with false. writeTo always emits tag 0 and the three
 * ints, but emits each of the other four strings only when it is not null. So which tags appear in
 * the output depends on which strings are set.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OpenOrderReq extends JceStruct {

    static int cache_iPayType;
    public String sOrderId;
    public String sPayId;
    public int iPayType;
    public int iPayPrice;
    public String sUserName;
    public String sCouponCode;
    public int iIsFree;

    public String sPayRemark;

    public OpenOrderReq() {
        sOrderId = "";
        sPayId = "";
        iPayType = 0;
        iPayPrice = 0;
        sUserName = "";
        sCouponCode = "";
        iIsFree = 0;
        sPayRemark = "";
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        jceinputstream.G();
        sOrderId = jceinputstream.F(0, true);
        sPayId = jceinputstream.F(1, false);
        iPayType = jceinputstream.e(iPayType, 2, false);
        iPayPrice = jceinputstream.e(iPayPrice, 3, false);
        sUserName = jceinputstream.F(4, false);
        sCouponCode = jceinputstream.F(5, false);
        iIsFree = jceinputstream.e(iIsFree, 6, false);
        sPayRemark = jceinputstream.F(7, false);
        _jce_double_precision_ = jceinputstream.E();
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.e(_jce_double_precision_);
        jceoutputstream.o(sOrderId, 0);
        // For example, with sPayId and sCouponCode null but the rest set, the written tags are 0,
        // 2, 3, 4, 6 and 7.
        if (sPayId != null) {
            jceoutputstream.o(sPayId, 1);
        }
        jceoutputstream.k(iPayType, 2);
        jceoutputstream.k(iPayPrice, 3);
        if (sUserName != null) {
            jceoutputstream.o(sUserName, 4);
        }
        if (sCouponCode != null) {
            jceoutputstream.o(sCouponCode, 5);
        }
        jceoutputstream.k(iIsFree, 6);
        if (sPayRemark != null) {
            jceoutputstream.o(sPayRemark, 7);
        }
        jceoutputstream.d();
    }

    /**
     * Parameters follow tag order 0 to 7. Any of the strings after sOrderId may be null, which
     * only drops its tag on write.
     */
    public OpenOrderReq(String sOrderId, String sPayId, int iPayType, int iPayPrice, String sUserName,
            String sCouponCode, int iIsFree, String sPayRemark) {
        this.sOrderId = sOrderId;
        this.sPayId = sPayId;
        this.iPayType = iPayType;
        this.iPayPrice = iPayPrice;
        this.sUserName = sUserName;
        this.sCouponCode = sCouponCode;
        this.iIsFree = iIsFree;
        this.sPayRemark = sPayRemark;
    }
}
