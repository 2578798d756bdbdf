/*
 * Response with an int result code at tag 0 and an array of company entries at tag 1; both are
 * read as required and both are written every time.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 响应参数
 */
public final class getCompanyRsp extends JceStruct {
    public int iRet;

    /**
     * 公司列表
     */
    public company[] vCompanyList;

    public getCompanyRsp() {
        iRet = 0;
        vCompanyList = null;
    }

    @Override
    public void display(StringBuilder bs, int l) {
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        // The current iRet, which is 0 after the no-argument constructor, is passed as readInt's
        // fallback.
        iRet = ji.readInt(iRet, 0, true);
        vCompanyList = ji.readArray(cache_vCompanyList, 1, true);
        _jce_double_precision_ = ji.endRead();
    }

    @Override
    public void writeTo(JceOutput jo) {
        jo.beginWrite(_jce_double_precision_);
        jo.writeInt(iRet, 0);
        jo.writeArray(vCompanyList, 1);
        jo.endWrite();
    }

    public getCompanyRsp(int iRet, company[] vCompanyList) {
        this.iRet = iRet;
        this.vCompanyList = vCompanyList;
    }

    /**
     * One-element template handed to readArray for decoding company elements; the static block
     * fills slot 0 so the template holds a real company rather than null.
     */
    static company[] cache_vCompanyList = new company[1];
    static {
        cache_vCompanyList[0] = new company();
    }
}
