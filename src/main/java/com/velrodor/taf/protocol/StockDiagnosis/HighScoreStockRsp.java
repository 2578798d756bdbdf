/*
 * HighScoreStockRsp holds a required iRet at tag 0, an optional message at tag 1 and an optional
 * array of HighScoreStock at tag 2, the same layout as GeneralCoreRsp with a different element
 * type.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HighScoreStockRsp extends JceStruct {

    /**
     * This static one-element array holds a default HighScoreStock; it is built once and passed to
     * readArray for tag 2 on every read by any instance.
     */
    static HighScoreStock[] cache_highScoreStockList;
    public int iRet;
    public String iMsg;
    public HighScoreStock[] highScoreStockList;

    static {
        cache_highScoreStockList = new HighScoreStock[1];
        HighScoreStock highScoreStock = new HighScoreStock();
        cache_highScoreStockList[0] = highScoreStock;
    }

    public HighScoreStockRsp() {
        iRet = 0;
        iMsg = "";
        // The list starts null, so a default instance writes only tags 0 and 1; the all-args
        // constructor may also leave iMsg null, which drops tag 1.
        highScoreStockList = null;
    }

    public HighScoreStockRsp(int iRet, String iMsg, HighScoreStock[] highScoreStockList) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.highScoreStockList = highScoreStockList;
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.iRet = _is.readInt(this.iRet, 0, true);
        this.iMsg = _is.readString(1, false);
        this.highScoreStockList = _is.readArray(cache_highScoreStockList, 2, false);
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
        if (null != this.highScoreStockList) {
            _os.writeArray(this.highScoreStockList, 2);
        }
        _os.endWrite();
    }
}
