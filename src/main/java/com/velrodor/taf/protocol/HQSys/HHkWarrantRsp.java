/*
 * Wraps the warrant reply as a single HWarrantData array at tag 1. readFrom reads it as optional,
 * and writeTo leaves it out when it is null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
* 获取港股轮证所有权证信息回复<br>
*/
public final class HHkWarrantRsp extends JceStruct {
    /**
     * A one-element template array tells readArray the element type for tag 1; it is static and
     * shared.
     */
    static HWarrantData[] cache_vStock = new HWarrantData[] { new HWarrantData() };
    /**
    * 权证信息
    */
    public HWarrantData[] vStock = null;

    public HHkWarrantRsp() {
    }

    @Override
    public void display(StringBuilder _os_, int _level_) {
    }

    @Override
    public void readFrom(JceInput _is_) {
        _is_.startRead();
        vStock = _is_.readArray(cache_vStock, 1, false);
        _jce_double_precision_ = _is_.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os_) {
        _os_.setDoublePrecision(_jce_double_precision_);
        if (vStock != null) {
            _os_.writeArray(vStock, 1);
        }
        _os_.endWrite();
    }

    public HHkWarrantRsp(HWarrantData[] vStock) {
        this.vStock = vStock;
    }
}
