/*
 * Wraps a single price-and-volume record for the largest trade at tag 0. readFrom decodes it as
 * optional, using the static cache_transMax instance as the type template. writeTo leaves tag 0
 * out entirely while transMax is null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

//成交统计数据
public final class HStatisticTransData extends JceStruct {

    static HPriceVolInfo cache_transMax = new HPriceVolInfo();
    public HPriceVolInfo transMax = null; //最大成交

    public HStatisticTransData() {

    }

    public HStatisticTransData(HPriceVolInfo transMax) {
        this.transMax = transMax;
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        transMax = (HPriceVolInfo) _is.readStruct(cache_transMax, 0, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        if (null != transMax) {
            _os.writeStruct(transMax, 0);
        }
        _os.endWrite();
    }

}
