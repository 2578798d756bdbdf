/*
 * Holds the reply to the batch historical minute request as two Integer-keyed maps. One maps keys
 * to doubles at tag 1 and the other maps keys to HRTMinData arrays at tag 2. readFrom and writeTo
 * use the same tags, and either map is left out of the output when it is null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
* 批量获取历史分时回复<br>
*/
public final class HHisMinBatchRsp extends JceStruct {
    /**
     * The single 0 → 0.0 entry gives readMap a sample key type and value type for tag 1. The
     * template is static and shared by all instances.
     */
    static Map<Integer, Double> cache_mClose = new HashMap<Integer, Double>();
    static {
        cache_mClose.put(0, 0.0);
    }
    /**
    * 前收
    */
    public Map<Integer, Double> mClose = null;
    static Map<Integer, HRTMinData[]> cache_mMinData = new HashMap<Integer, HRTMinData[]>();
    static {
        // A one-element array holding a default HRTMinData tells readMap that the values at tag 2
        // are arrays of that struct.
        HRTMinData[] cache__mMinData_0 = { new HRTMinData() };
        cache_mMinData.put(0, cache__mMinData_0);
    }
    /**
    * 分时数据
    */
    public Map<Integer, HRTMinData[]> mMinData = null;

    public HHisMinBatchRsp() {
    }

    @Override
    public void display(StringBuilder _os_, int _level_) {
    }

    @Override
    public void readFrom(JceInput _is_) {
        _is_.startRead();
        mClose = _is_.readMap(cache_mClose, 1, false);
        mMinData = _is_.readMap(cache_mMinData, 2, false);
        _jce_double_precision_ = _is_.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os_) {
        _os_.setDoublePrecision(_jce_double_precision_);
        if (mClose != null) {
            _os_.writeMap(mClose, 1);
        }
        if (mMinData != null) {
            _os_.writeMap(mMinData, 2);
        }
        _os_.endWrite();
    }

    /**
     * Stores both map references as given; a null argument means that tag is skipped by writeTo.
     */
    public HHisMinBatchRsp(Map<Integer, Double> mClose, Map<Integer, HRTMinData[]> mMinData) {
        this.mClose = mClose;
        this.mMinData = mMinData;
    }
}
