/*
 * Holds trading periods as a JCE struct: an array of trade-time entries at tag 1 and a map from
 * Short to such arrays at tag 2. Both are optional: writeTo skips a null field, and readFrom
 * decodes each against a static sample.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HTradePeriodTime extends JceStruct {
    static HTradeTime[] defaultVPeriod = new HTradeTime[1];
    static Map<Short, HTradeTime[]> defaultMPeriod = new HashMap();
    /**
     * 交易时段
     */
    public Map<Short, HTradeTime[]> mPeriod;
    /**
     * 市场交易时段
     */
    public HTradeTime[] vPeriod;

    public HTradePeriodTime() {
        this.vPeriod = null;
        this.mPeriod = null;
    }

    public HTradePeriodTime(HTradeTime[] vPeriod, Map<Short, HTradeTime[]> mPeriod) {
        this.vPeriod = vPeriod;
        this.mPeriod = mPeriod;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        // The array is read first because it has the lower tag, whatever the order in which the
        // fields are declared.
        this.vPeriod = jceInput.readArray(defaultVPeriod, 1, false);
        this.mPeriod = (Map) jceInput.readMap(defaultMPeriod, 2, false);
        _jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(_jce_double_precision_);
        if (this.vPeriod != null) {
            jceOutput.writeArray(this.vPeriod, 1);
        }
        if (this.mPeriod != null) {
            jceOutput.writeMap(this.mPeriod, 2);
        }
        jceOutput.endWrite();
    }

    static {
        // The array sample and the map sample each get their own one-element HTradeTime array, so
        // the map sample has both a Short key and a value of the element type.
        HTradeTime hTradeTime = new HTradeTime();
        defaultVPeriod[0] = hTradeTime;
        Short sh = (short) 0;
        HTradeTime[] hTradeTimeArr = new HTradeTime[1];
        hTradeTimeArr[0] = new HTradeTime();
        defaultMPeriod.put(sh, hTradeTimeArr);
    }
}
