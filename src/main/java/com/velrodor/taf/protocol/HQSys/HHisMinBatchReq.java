/*
 * Carries a batch request for historical minute data as a tagged JCE struct. readFrom fills the
 * fields from a JceInput and writeTo emits them to a JceOutput under the same tag numbers, so any
 * change to one method has to be mirrored in the other. Tags run 0 through 4 and then jump to 6;
 * neither method uses tag 5.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
* 批量获取历史分时数据请求<br>
*/
public final class HHisMinBatchReq extends JceStruct {
    /**
     * Template handed to readStruct so the reader knows which struct type to build for tag 0; this
     * one static instance is shared by every HHisMinBatchReq.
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
    * 数量
    */
    public int iNum = 0;
    /**
    * 是否需要集合竞价数据
    */
    public boolean bAuction = false;
    /**
    * 是否包含最新数据
    */
    public boolean bContainLast = false;

    public HHisMinBatchReq() {
    }

    @Override
    public void display(StringBuilder _os_, int _level_) {
    }

    @Override
    public void readFrom(JceInput _is_) {
        _is_.startRead();
        stHeader = (HeaderInfo) _is_.readStruct(cache_stHeader, 0, false);
        // The true flag marks tag 1 as required, while every other field in this struct is read as
        // optional.
        sCode = _is_.readString(1, true);
        // For the optional tags, the current field value is handed in as the fallback, so a fresh
        // instance keeps 0 or false when a tag is absent.
        iDate = _is_.readInt(iDate, 2, false);
        iNum = _is_.readInt(iNum, 3, false);
        bAuction = _is_.readBoolean(bAuction, 4, false);
        bContainLast = _is_.readBoolean(bContainLast, 6, false);
        // The double-precision setting is read after all fields. writeTo applies it to the output
        // before writing anything, so it governs how the doubles in nested structs are encoded.
        _jce_double_precision_ = _is_.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os_) {
        _os_.setDoublePrecision(_jce_double_precision_);
        // The header is left out of the stream entirely when null, and the reader treats tag 0 as
        // optional to match.
        if (stHeader != null) {
            _os_.writeStruct(stHeader, 0);
        }
        _os_.writeString(sCode, 1);
        _os_.writeInt(iDate, 2);
        _os_.writeInt(iNum, 3);
        _os_.writeBoolean(bAuction, 4);
        _os_.writeBoolean(bContainLast, 6);
        _os_.endWrite();
    }

    /**
     * Parameter order follows the tag order 0, 1, 2, 3, 4, 6 used by readFrom and writeTo.
     */
    public HHisMinBatchReq(HeaderInfo stHeader, String sCode, int iDate, int iNum, boolean bAuction, boolean bContainLast) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.iDate = iDate;
        this.iNum = iNum;
        this.bAuction = bAuction;
        this.bContainLast = bContainLast;
    }
}
