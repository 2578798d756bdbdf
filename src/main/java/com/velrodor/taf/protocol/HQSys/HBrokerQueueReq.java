/*
 * Encodes a broker queue request made of a header, a stock identity struct and an integer flag
 * under tags 0 to 2. The two structs are optional and omitted on write when null. The flag keeps
 * its current value when tag 2 is absent and is always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBrokerQueueReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * Sample HStockUnique passed to readStruct for tag 1, shared across instances.
     */
    static HStockUnique cache_stock = new HStockUnique();

    public HeaderInfo stHeader = null;
    public HStockUnique stock = null;
    public int ePushFlag = 0;

    public HBrokerQueueReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        stock = (HStockUnique) is.readStruct(cache_stock, 1, false);
        ePushFlag = is.readInt(ePushFlag, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        if (stock != null) {
            os.writeStruct(stock, 1);
        }
        os.writeInt(ePushFlag, 2);
        os.endWrite();
    }
}
