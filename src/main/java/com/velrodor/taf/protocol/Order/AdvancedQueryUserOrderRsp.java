/*
 * Holds the reply to an advanced order query in the JCE tagged format. It carries a result code
 * and message at tags 0 and 1, a total at tag 2 and an optional array of OrderInfo at tag 3.
 * readFrom decodes the array against a one-element sample array that the static block builds once
 * at class load.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class AdvancedQueryUserOrderRsp extends JceStruct {
    public int iRet;
    public String sMsg;
    public int iTotal;
    /**
     * The default constructor leaves this null, and writeTo then omits tag 3 entirely.
     */
    public OrderInfo[] stOrderList;
    static int cache_iRet;
    static OrderInfo[] cache_stOrderList;

    public AdvancedQueryUserOrderRsp() {
        this.iRet = 0;
        this.sMsg = "";
        this.iTotal = 0;
        this.stOrderList = null;
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.iRet, 0);
        jceOutputStream.writeString(this.sMsg, 1);
        jceOutputStream.writeInt(this.iTotal, 2);
        if (null != this.stOrderList) {
            jceOutputStream.writeArray(this.stOrderList, 3);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.iRet = jceInputStream.readInt(this.iRet, 0, true);
        this.sMsg = jceInputStream.readString(1, true);
        this.iTotal = jceInputStream.readInt(this.iTotal, 2, false);
        // readArray is handed the static sample array so it knows the element type, which is why
        // index 0 must hold an OrderInfo.
        this.stOrderList = (OrderInfo[]) jceInputStream.readArray(AdvancedQueryUserOrderRsp.cache_stOrderList, 3, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public AdvancedQueryUserOrderRsp(final int iRet, final String sMsg, final int iTotal, final OrderInfo[] stOrderList) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.iTotal = iTotal;
        this.stOrderList = stOrderList;
    }

    static {
        AdvancedQueryUserOrderRsp.cache_iRet = 0;
        // The sample array is built once when the class loads and is shared by every readFrom
        // call.
        AdvancedQueryUserOrderRsp.cache_stOrderList = new OrderInfo[1];
        AdvancedQueryUserOrderRsp.cache_stOrderList[0] = new OrderInfo();
    }
}
