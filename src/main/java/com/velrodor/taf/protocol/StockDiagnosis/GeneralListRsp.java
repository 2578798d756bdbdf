/*
 * GeneralListRsp holds a required iRet at tag 0, followed by an optional message, an optional
 * array of StockGeneral and an optional updateTime string at tags 1 to 3. readFrom and writeTo
 * walk the tags in the same order. Each optional object field is written only when it is non-null.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GeneralListRsp extends JceStruct {

    /**
     * This shared static one-element array holds a default StockGeneral; it is built in the static
     * block and passed to readArray for tag 2 on every read.
     */
    static StockGeneral[] cache_stockGeneralList;
    public int iRet;
    public String iMsg;
    public StockGeneral[] stockGeneralList;
    public String updateTime;

    static {
        cache_stockGeneralList = new StockGeneral[1];
        StockGeneral stockGeneral = new StockGeneral();
        cache_stockGeneralList[0] = stockGeneral;
    }

    public GeneralListRsp() {
        iRet = 0;
        iMsg = "";
        // With the list left null, a default instance writes tags 0, 1 and 3 but not tag 2.
        stockGeneralList = null;
        updateTime = "";
    }

    public GeneralListRsp(int iRet, String iMsg, StockGeneral[] stockGeneralList, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.stockGeneralList = stockGeneralList;
        this.updateTime = updateTime;
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.iRet = _is.readInt(this.iRet, 0, true);
        this.iMsg = _is.readString(1, false);
        this.stockGeneralList = _is.readArray(cache_stockGeneralList, 2, false);
        this.updateTime = _is.readString(3, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.writeInt(this.iRet, 0);
        if (null != this.iMsg) {
            _os.writeString(this.iMsg, 1);
        }
        if (null != this.stockGeneralList) {
            _os.writeArray(this.stockGeneralList, 2);
        }
        if (null != this.updateTime) {
            _os.writeString(this.updateTime, 3);
        }
        _os.endWrite();
    }
}
