/*
 * Encodes a request for one day of historical minute data as a tagged JCE struct. Its tags run
 * contiguously from 0 to 5, and readFrom and writeTo must keep the same tag for each field. Both
 * sCode and iDate are required on read, while the header and the three trailing fields are
 * optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
* 获取历史分时数据<br>
*/
public final class HHisMinuteReq extends JceStruct {
    /**
     * Static template passed to readStruct for the header at tag 0.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
    * 映射《结构体：协议头》<br>
    */
    public HeaderInfo stHeader = null;
    /**
    * 证券代码
    */
    public String sCode = "";
    /**
    * 日期
    */
    public int iDate = 0;
    /**
    * 是否需要集合竞价数据
    */
    public boolean bAuction = false;
    /**
    * 起始位置
    */
    public int iStartPos = 0;
    public boolean bAtp = false;

    public HHisMinuteReq() {
    }

    @Override
    public void display(StringBuilder _os_, int _level_) {
    }

    @Override
    public void readFrom(JceInput _is_) {
        _is_.startRead();
        stHeader = (HeaderInfo) _is_.readStruct(cache_stHeader, 0, false);
        sCode = _is_.readString(1, true);
        // Unlike the batch request, the date at tag 2 is passed true as required, alongside sCode.
        iDate = _is_.readInt(iDate, 2, true);
        bAuction = _is_.readBoolean(bAuction, 3, false);
        // iStartPos and bAtp are optional, so their current values, 0 and false on a fresh
        // instance, are handed in as the fallbacks.
        iStartPos = _is_.readInt(iStartPos, 4, false);
        bAtp = _is_.readBoolean(bAtp, 5, false);
        _jce_double_precision_ = _is_.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os_) {
        _os_.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            _os_.writeStruct(stHeader, 0);
        }
        // sCode and the primitive fields are written on every call; only the header depends on a
        // null check.
        _os_.writeString(sCode, 1);
        _os_.writeInt(iDate, 2);
        _os_.writeBoolean(bAuction, 3);
        _os_.writeInt(iStartPos, 4);
        _os_.writeBoolean(bAtp, 5);
        _os_.endWrite();
    }

    /**
     * Parameter order follows tag order 0 to 5.
     */
    public HHisMinuteReq(HeaderInfo stHeader, String sCode, int iDate, boolean bAuction, int iStartPos, boolean bAtp) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.iDate = iDate;
        this.bAuction = bAuction;
        this.iStartPos = iStartPos;
        this.bAtp = bAtp;
    }
}
