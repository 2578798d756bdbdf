/*
 * Carries a volume-price result as a JCE struct: a map from Double to Long at tag 1 and a nested
 * statistics struct at tag 2, with no tag 0. Both fields are optional: writeTo omits a null one,
 * and readFrom decodes each against a static sample.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HVolPriceRsp extends JceStruct {
    static Map<Double, Long> defaultMVolPrice;
    static HStatisticTransData defaultStatisticTrans;
    /**
     * 返回的量价分布
     */
    public Map<Double, Long> mVolPrice;
    /**
     * 成交统计信息
     */
    public HStatisticTransData statisticTrans;

    public HVolPriceRsp() {
        this.mVolPrice = null;
        this.statisticTrans = null;
    }

    public HVolPriceRsp(Map<Double, Long> mVolPrice, HStatisticTransData statisticTrans) {
        this.mVolPrice = mVolPrice;
        this.statisticTrans = statisticTrans;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        // Map keys are boxed doubles, so a key lookup matches only a price that is exactly equal
        // as a Double; a price computed differently by even one bit will not match.
        this.mVolPrice = (Map) jceInput.readMap(defaultMVolPrice, 1, false);
        this.statisticTrans = (HStatisticTransData) jceInput.readStruct(defaultStatisticTrans, 2, false);
        _jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(_jce_double_precision_);
        if (this.mVolPrice != null) {
            jceOutput.writeMap(this.mVolPrice, 1);
        }
        if (this.statisticTrans != null) {
            jceOutput.writeStruct(this.statisticTrans, 2);
        }
        jceOutput.endWrite();
    }

    static {
        // The map sample holds one entry, key 0.0 and value 0, so both the Double key type and the
        // Long value type are present.
        defaultMVolPrice = new HashMap();
        Double zeroPrice = Double.valueOf(0.0d);
        defaultMVolPrice.put(zeroPrice, 0L);
        defaultStatisticTrans = new HStatisticTransData();
    }
}
