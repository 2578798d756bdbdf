/*
 * Wraps one HBrokerQueue struct at tag 0. It is decoded through the shared sample and omitted on
 * write when null, so a response with no queue writes no fields.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBrokerQueueRsp extends JceStruct {
    static HBrokerQueue cache_brokerQueue = new HBrokerQueue();

    public HBrokerQueue brokerQueue = null;

    public HBrokerQueueRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The decoded value is cast to HBrokerQueue, which matches the type of the sample passed
        // in.
        brokerQueue = (HBrokerQueue) is.readStruct(cache_brokerQueue, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (brokerQueue != null) {
            os.writeStruct(brokerQueue, 0);
        }
        os.endWrite();
    }
}
