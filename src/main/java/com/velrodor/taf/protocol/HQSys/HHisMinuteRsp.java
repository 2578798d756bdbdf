/*
 * Holds one day of historical minute data for the reply: a double at tag 1, an HRTMinData array at
 * tag 2 and an int at tag 3. All three are optional on read, and writeTo uses the same tags.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
* 获取历史分时回复<br>
*/
public final class HHisMinuteRsp extends JceStruct {
    /**
    * 前收
    */
    public double dClose = 0.0;
    /**
     * A one-element template array tells readArray that tag 2 holds HRTMinData structs.
     */
    static HRTMinData[] cache_vMinuteData = new HRTMinData[] { new HRTMinData() };
    /**
    * 分时明细
    */
    public HRTMinData[] vMinuteData = null;
    /**
    * 日期
    */
    public int iDate = 0;

    public HHisMinuteRsp() {
    }

    @Override
    public void display(StringBuilder _os_, int _level_) {
    }

    @Override
    public void readFrom(JceInput _is_) {
        _is_.startRead();
        dClose = _is_.readDouble(dClose, 1, false);
        vMinuteData = _is_.readArray(cache_vMinuteData, 2, false);
        iDate = _is_.readInt(iDate, 3, false);
        _jce_double_precision_ = _is_.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os_) {
        _os_.setDoublePrecision(_jce_double_precision_);
        // dClose and iDate are primitives and are written even when they are 0.0 or 0. Only the
        // array at tag 2 can be skipped, and only when it is null.
        _os_.writeDouble(dClose, 1);
        if (vMinuteData != null) {
            _os_.writeArray(vMinuteData, 2);
        }
        _os_.writeInt(iDate, 3);
        _os_.endWrite();
    }

    public HHisMinuteRsp(double dClose, HRTMinData[] vMinuteData, int iDate) {
        this.dClose = dClose;
        this.vMinuteData = vMinuteData;
        this.iDate = iDate;
    }
}
