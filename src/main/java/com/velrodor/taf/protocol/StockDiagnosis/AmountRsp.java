/*
 * Response with an int result code at tag 0, the only tag read as required, followed by optional
 * message, Amount array and update-time tags 1 to 3. writeTo writes iRet every time and each of
 * the other three only when non-null, so a response with a null amountList encodes without tag 2.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 返回结构体
 */
public final class AmountRsp extends JceStruct {
    public int iRet;

    /**
     * 错误信息
     */
    public String iMsg;

    /**
     * 主力资金
     */
    public Amount[] amountList;

    /**
     * 数据更新时间
     */
    public String updateTime;

    public AmountRsp() {
        iRet = 0;
        iMsg = "";
        // amountList starts null, unlike the string fields, so a default response omits tag 2 when
        // written.
        amountList = null;
        updateTime = "";
    }

    @Override
    public void display(StringBuilder bs, int l) {
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        iRet = ji.readInt(iRet, 0, true);
        iMsg = ji.readString(1, false);
        amountList = ji.readArray(cache_amountList, 2, false);
        updateTime = ji.readString(3, false);
        _jce_double_precision_ = ji.endRead();
    }

    @Override
    public void writeTo(JceOutput jo) {
        jo.beginWrite(_jce_double_precision_);
        jo.writeInt(iRet, 0);
        if (null != iMsg) {
            jo.writeString(iMsg, 1);
        }
        if (null != amountList) {
            jo.writeArray(amountList, 2);
        }
        if (null != updateTime) {
            jo.writeString(updateTime, 3);
        }
        jo.endWrite();
    }

    public AmountRsp(int iRet, String iMsg, Amount[] amountList, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.amountList = amountList;
        this.updateTime = updateTime;
    }

    /**
     * Template for readArray; the static block below fills slot 0 with a default Amount.
     */
    static Amount[] cache_amountList = new Amount[1];
    static {
        cache_amountList[0] = new Amount();
    }
}
