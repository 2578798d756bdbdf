/*
 * Response for getLastest holding an int result code (tag 0), one stockJobber (tag 1) and a
 * company array (tag 2). readFrom marks all three as required, and writeTo writes all three
 * without null checks.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 最近成交数据
 */
public final class getLastestRsp extends JceStruct {
    public int iRet;

    public stockJobber stStockJobber;

    /**
     * 公司列表
     */
    public company[] vCompanyList;

    public getLastestRsp() {
        iRet = 0;
        stStockJobber = null;
        vCompanyList = null;
    }

    @Override
    public void display(StringBuilder bs, int l) {
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        iRet = ji.readInt(iRet, 0, true);
        // readStruct decodes using cache_stStockJobber as the template, and its result is cast
        // back to stockJobber.
        stStockJobber = (stockJobber) ji.readStruct(cache_stStockJobber, 1, true);
        vCompanyList = ji.readArray(cache_vCompanyList, 2, true);
        _jce_double_precision_ = ji.endRead();
    }

    @Override
    public void writeTo(JceOutput jo) {
        jo.beginWrite(_jce_double_precision_);
        jo.writeInt(iRet, 0);
        jo.writeStruct(stStockJobber, 1);
        jo.writeArray(vCompanyList, 2);
        jo.endWrite();
    }

    public getLastestRsp(int iRet, stockJobber stStockJobber, company[] vCompanyList) {
        this.iRet = iRet;
        this.stStockJobber = stStockJobber;
        this.vCompanyList = vCompanyList;
    }

    /**
     * Static templates shared by every decode: a default stockJobber, and a one-element company
     * array whose slot 0 the static block fills.
     */
    static stockJobber cache_stStockJobber = new stockJobber();
    static company[] cache_vCompanyList = new company[1];
    static {
        cache_vCompanyList[0] = new company();
    }
}
