/*
 * Encodes an order-creation request in the JCE tagged format. Its 23 fields use tags 0 to 23, with
 * tag 18 unused, and readFrom reads them back by the same numbers. Nine tags are read as required:
 * product id, count, user name, business type, IP, channel, platform, source and product type; the
 * rest are optional. writeTo skips six optional strings when they are null and writes every other
 * field unconditionally.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CreateOrderReq extends JceStruct {
    public String sProductId;
    public int iCount;
    public String sUserName;
    public int iBusType;
    public String sIP;
    public int iCH;
    public int iPlat;
    public int iTotalprice;
    public String sMobile;
    public int iSource;
    public String sCouponCode;
    public int iProductType;
    public String sExt1;
    public int iTotaldays;
    public String flag;
    public String sCssId;
    public int iOriginalCH;
    public int iCurrentCH;
    public int iAppversion;
    public String sSignId;
    public int iInvestTime;
    public int iInvestType;
    /**
     * iComplianceFlag is the only field whose default is 1 rather than 0.
     */
    public int iComplianceFlag;
    static int cache_iBusType;
    static int cache_iPlat;
    static int cache_iSource;

    /**
     * Strings start as empty strings and numbers as 0, so the unconditionally written strings at
     * tags 0, 2 and 4 are non-null on a default instance.
     */
    public CreateOrderReq() {
        this.sProductId = "";
        this.iCount = 0;
        this.sUserName = "";
        this.iBusType = 0;
        this.sIP = "";
        this.iCH = 0;
        this.iPlat = 0;
        this.iTotalprice = 0;
        this.sMobile = "";
        this.iSource = 0;
        this.sCouponCode = "";
        this.iProductType = 0;
        this.sExt1 = "";
        this.iTotaldays = 0;
        this.flag = "";
        this.sCssId = "";
        this.iOriginalCH = 0;
        this.iCurrentCH = 0;
        this.iAppversion = 0;
        this.sSignId = "";
        this.iInvestTime = 0;
        this.iInvestType = 0;
        this.iComplianceFlag = 1;
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        // sProductId, sUserName and sIP at tags 0, 2 and 4 have no null check and are required on
        // read, so they must be set before writeTo.
        jceOutputStream.writeString(this.sProductId, 0);
        jceOutputStream.writeInt(this.iCount, 1);
        jceOutputStream.writeString(this.sUserName, 2);
        jceOutputStream.writeInt(this.iBusType, 3);
        jceOutputStream.writeString(this.sIP, 4);
        jceOutputStream.writeInt(this.iCH, 5);
        jceOutputStream.writeInt(this.iPlat, 6);
        jceOutputStream.writeInt(this.iTotalprice, 7);
        // Optional strings are written only when non-null. A null sMobile, sCouponCode, sExt1,
        // flag, sCssId or sSignId leaves its tag absent from the message.
        if (null != this.sMobile) {
            jceOutputStream.writeString(this.sMobile, 8);
        }
        jceOutputStream.writeInt(this.iSource, 9);
        if (null != this.sCouponCode) {
            jceOutputStream.writeString(this.sCouponCode, 10);
        }
        jceOutputStream.writeInt(this.iProductType, 11);
        if (null != this.sExt1) {
            jceOutputStream.writeString(this.sExt1, 12);
        }
        jceOutputStream.writeInt(this.iTotaldays, 13);
        if (null != this.flag) {
            jceOutputStream.writeString(this.flag, 14);
        }
        if(null != this.sCssId) {
            jceOutputStream.writeString(this.sCssId,15);
        }
        jceOutputStream.writeInt(this.iOriginalCH,16);
        jceOutputStream.writeInt(this.iCurrentCH,17);
        // iAppversion goes under tag 19, not 18. Peers decode by tag, so renumbering it to close
        // the gap would stop existing messages from matching.
        jceOutputStream.writeInt(this.iAppversion,19);
        if(null != this.sSignId) {
            jceOutputStream.writeString(this.sSignId,20);
        }
        jceOutputStream.writeInt(this.iInvestTime,21);
        jceOutputStream.writeInt(this.iInvestType,22);
        jceOutputStream.writeInt(this.iComplianceFlag,23);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.sProductId = jceInputStream.readString(0, true);
        // Required numeric fields still pass their current value as the default argument. The
        // required flag, not that value, decides whether the tag must be present.
        this.iCount = jceInputStream.readInt(this.iCount, 1, true);
        this.sUserName = jceInputStream.readString(2, true);
        this.iBusType = jceInputStream.readInt(this.iBusType, 3, true);
        this.sIP = jceInputStream.readString(4, true);
        this.iCH = jceInputStream.readInt(this.iCH, 5, true);
        this.iPlat = jceInputStream.readInt(this.iPlat, 6, true);
        this.iTotalprice = jceInputStream.readInt(this.iTotalprice, 7, false);
        this.sMobile = jceInputStream.readString(8, false);
        this.iSource = jceInputStream.readInt(this.iSource, 9, true);
        this.sCouponCode = jceInputStream.readString(10, false);
        this.iProductType = jceInputStream.readInt(this.iProductType, 11, true);
        this.sExt1 = jceInputStream.readString(12, false);
        this.iTotaldays = jceInputStream.readInt(this.iTotaldays, 13, false);
        this.flag = jceInputStream.readString(14, false);
        this.sCssId = jceInputStream.readString(15,false);
        this.iOriginalCH = jceInputStream.readInt(this.iOriginalCH,16,false);
        this.iCurrentCH = jceInputStream.readInt(this.iCurrentCH,17,false);
        this.iAppversion = jceInputStream.readInt(this.iAppversion,19,false);
        this.sSignId = jceInputStream.readString(20,false);
        this.iInvestTime = jceInputStream.readInt(this.iInvestTime,21,false);
        this.iInvestType = jceInputStream.readInt(this.iInvestType,22,false);
        // Optional numeric tags keep the current value when missing. For example, a message
        // without tag 23 leaves iComplianceFlag at 1 on a freshly constructed instance.
        this.iComplianceFlag = jceInputStream.readInt(this.iComplianceFlag,23,false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    /**
     * Takes all 23 values positionally in tag order, skipping tag 18, and stores them without
     * checks. Many neighbouring parameters share type int or String, so swapping two arguments
     * still compiles.
     */
    public CreateOrderReq(final String sProductId, final int iCount, final String sUserName, final int iBusType, final String sIP, final int iCH, final int iPlat, final int iTotalprice, final String sMobile, final int iSource, final String sCouponCode, final int iProductType, final String sExt1, final int iTotaldays, final String flag, final String sCssId, final int iOriginalCH, final int iCurrentCH, final int iAppversion, final String sSignId, final int iInvestTime, final int iInvestType, final int iComplianceFlag) {
        this.sProductId = sProductId;
        this.iCount = iCount;
        this.sUserName = sUserName;
        this.iBusType = iBusType;
        this.sIP = sIP;
        this.iCH = iCH;
        this.iPlat = iPlat;
        this.iTotalprice = iTotalprice;
        this.sMobile = sMobile;
        this.iSource = iSource;
        this.sCouponCode = sCouponCode;
        this.iProductType = iProductType;
        this.sExt1 = sExt1;
        this.iTotaldays = iTotaldays;
        this.flag = flag;
        this.sCssId = sCssId;
        this.iOriginalCH = iOriginalCH;
        this.iCurrentCH = iCurrentCH;
        this.iAppversion = iAppversion;
        this.sSignId = sSignId;
        this.iInvestTime = iInvestTime;
        this.iInvestType = iInvestType;
        this.iComplianceFlag = iComplianceFlag;
    }

    static {
        CreateOrderReq.cache_iBusType = 0;
        CreateOrderReq.cache_iPlat = 0;
        CreateOrderReq.cache_iSource = 0;
    }
}
