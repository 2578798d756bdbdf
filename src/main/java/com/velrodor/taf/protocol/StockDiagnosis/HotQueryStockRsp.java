/*
 * Holds a reply of an int iRet, a string iMsg and an array of HotQueryStock records at tags 0 to
 * 2; unlike the other replies here it has no updateTime tag. readFrom requires tag 0 and treats
 * the rest as optional, and writeTo omits any null field.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HotQueryStockRsp extends JceStruct {
    public int iRet = 0;
    public String iMsg = "";
    public HotQueryStock[] HotQueryStockList = null;

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        jceOutputStream.writeInt(iRet, 0);
        if (null != iMsg) {
            jceOutputStream.writeString(iMsg, 1);
        }
        if (null != HotQueryStockList) {
            jceOutputStream.writeArray(HotQueryStockList, 2);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.iRet = jceInputStream.readInt(this.iRet, 0, true);
        this.iMsg = jceInputStream.readString(1, false);
        this.HotQueryStockList = jceInputStream.readArray(cache_HotQueryStockList, 2, false);
        _jce_double_precision_ = jceInputStream.endRead();
    }

    /**
     * One-element prototype filled by the static block; readArray uses it to know that tag 2 holds
     * HotQueryStock elements.
     */
    static HotQueryStock[] cache_HotQueryStockList = new HotQueryStock[1];

    static {
        cache_HotQueryStockList[0] = new HotQueryStock();
    }


    public HotQueryStockRsp() {
    }

    public HotQueryStockRsp(int iRet, String iMsg, HotQueryStock[] HotQueryStockList) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.HotQueryStockList = HotQueryStockList;
    }

}
