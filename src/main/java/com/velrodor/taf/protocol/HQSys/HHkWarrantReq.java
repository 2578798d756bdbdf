/*
 * Builds a request for Hong Kong warrant information as a JCE struct with a header at tag 0, a
 * code at tag 1 and an int type at tag 2. Every tag is optional on read, and writeTo mirrors the
 * same numbering.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
* 获取港股轮证所有权证信息请求<br>
*/
public final class HHkWarrantReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int cache_eType = 0;
    /**
    * 映射《结构体：协议头》<br>
    */
    public HeaderInfo stHeader = null;
    /**
    * 证券代码
    */
    public String sCode = "";
    /**
    * 权证类型
    */
    public int eType = 0;

    public HHkWarrantReq() {
    }

    @Override
    public void display(StringBuilder _os_, int _level_) {
    }

    @Override
    public void readFrom(JceInput _is_) {
        _is_.startRead();
        stHeader = (HeaderInfo) _is_.readStruct(cache_stHeader, 0, false);
        // Unlike the minute requests, sCode is optional at tag 1, and writeTo omits it when it is
        // null.
        sCode = _is_.readString(1, false);
        // eType is a plain int at tag 2, and any value passes through unchanged in both
        // directions.
        eType = _is_.readInt(eType, 2, false);
        _jce_double_precision_ = _is_.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os_) {
        _os_.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            _os_.writeStruct(stHeader, 0);
        }
        if (sCode != null) {
            _os_.writeString(sCode, 1);
        }
        // Always written, even when 0, because it is a primitive.
        _os_.writeInt(eType, 2);
        _os_.endWrite();
    }

    public HHkWarrantReq(HeaderInfo stHeader, String sCode, int eType) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.eType = eType;
    }
}
