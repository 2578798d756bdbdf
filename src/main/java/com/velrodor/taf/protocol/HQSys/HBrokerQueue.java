/*
 * Serialises a broker queue for one security: a short at tag 0, a code at tag 1, and buy and sell
 * maps from integers to HBrokerData arrays at tags 2 and 3. Each map is decoded through its own
 * sample and left out on write when null. The short is always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HBrokerQueue extends JceStruct {
    /**
     * Two separate static samples of the same shape, each holding one key and a one-element
     * HBrokerData array as the element type template.
     */
    static Map<Integer,HBrokerData[]> cache_buySide = new HashMap<>();
    static Map<Integer,HBrokerData[]> cache_sellSide = new HashMap<>();

    static {
        cache_buySide.put(0, new HBrokerData[]{new HBrokerData()});
        cache_sellSide.put(0, new HBrokerData[]{new HBrokerData()});
    }

    public short shtSetcode = (short) 0;
    public String sCode = "";
    public Map<Integer,HBrokerData[]> buySide = null;
    public Map<Integer,HBrokerData[]> sellSide = null;

    public HBrokerQueue() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtSetcode = is.readShort(shtSetcode, 0, false);
        sCode = is.readString(1, false);
        buySide = is.readMap(cache_buySide, 2, false);
        sellSide = is.readMap(cache_sellSide, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtSetcode, 0);
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        if (buySide != null) {
            os.writeMap(buySide, 2);
        }
        if (sellSide != null) {
            os.writeMap(sellSide, 3);
        }
        os.endWrite();
    }
}
