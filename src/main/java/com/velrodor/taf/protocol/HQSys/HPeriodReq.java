/*
 * Builds a request for market time periods as a JCE struct with an optional header at tag 0 and an
 * optional array of short market ids at tag 1. readFrom and writeTo use the same tags, and each
 * field is left out of the output when it is null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
* 获取市场的时间周期请求<br>
*/
public final class HPeriodReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
    * 映射《结构体：协议头》<br>
    */
    public HeaderInfo stHeader = null;
    /**
     * A one-element short array template tells readShortArray the element type for tag 1; it is
     * static and shared.
     */
    static short[] cache_vMarket = new short[] { 0 };
    /**
    * 市场
    */
    public short[] vMarket = null;

    public HPeriodReq() {
    }

    @Override
    public void display(StringBuilder _os_, int _level_) {
    }

    @Override
    public void readFrom(JceInput _is_) {
        _is_.startRead();
        stHeader = (HeaderInfo) _is_.readStruct(cache_stHeader, 0, false);
        // Read as optional, with a dedicated short-array reader rather than the general readArray
        // used for struct arrays.
        vMarket = _is_.readShortArray(cache_vMarket, 1, false);
        _jce_double_precision_ = _is_.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os_) {
        _os_.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            _os_.writeStruct(stHeader, 0);
        }
        // A null array is omitted, while an empty array is still written.
        if (vMarket != null) {
            _os_.writeShortArray(vMarket, 1);
        }
        _os_.endWrite();
    }

    public HPeriodReq(HeaderInfo stHeader, short[] vMarket) {
        this.stHeader = stHeader;
        this.vMarket = vMarket;
    }
}
