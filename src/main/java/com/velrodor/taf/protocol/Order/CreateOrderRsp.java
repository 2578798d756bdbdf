/*
 * Reports the result of order creation in JCE tagged form: a result code at tag 0, the new order
 * id at tag 1, the user name at tag 2 and a message at tag 3. The code and message are always
 * written and read as required. The id and user name are optional in both directions and skipped
 * when null.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CreateOrderRsp extends JceStruct {
    public int retCode;
    public String orderId;
    public String userName;
    public String retMsg;
    static int cache_retCode;

    public CreateOrderRsp() {
        this.retCode = 0;
        this.orderId = "";
        this.userName = "";
        this.retMsg = "";
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.retCode, 0);
        if (null != this.orderId) {
            jceOutputStream.writeString(this.orderId, 1);
        }
        if (null != this.userName) {
            jceOutputStream.writeString(this.userName, 2);
        }
        // retMsg is written with no null check because readFrom requires tag 3, so keep it
        // non-null; it is an empty string by default.
        jceOutputStream.writeString(this.retMsg, 3);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.retCode = jceInputStream.readInt(this.retCode, 0, true);
        this.orderId = jceInputStream.readString(1, false);
        this.userName = jceInputStream.readString(2, false);
        this.retMsg = jceInputStream.readString(3, true);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public CreateOrderRsp(final int retCode, final String orderId, final String userName, final String retMsg) {
        this.retCode = retCode;
        this.orderId = orderId;
        this.userName = userName;
        this.retMsg = retMsg;
    }

    static {
        CreateOrderRsp.cache_retCode = 0;
    }
}
