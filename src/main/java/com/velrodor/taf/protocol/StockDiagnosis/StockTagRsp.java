/*
 * Response carrying a status code at required tag 0, followed by an optional message, an optional
 * nested StockTag and an optional update time at tags 1 to 3. The nested struct is read through
 * readStruct with a shared static StockTag template and written with writeStruct. Each optional
 * field is skipped on write when it is null.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class StockTagRsp extends JceStruct {
    /**
     * Static template instance shared by every StockTagRsp. readStruct receives it, and its result
     * is cast back to StockTag.
     */
    static StockTag cache_stockTag;
    public int iRet;
    public String iMsg;
    public StockTag stockTag;
    public String updateTime;

    static {
        cache_stockTag = new StockTag();
    }

    public StockTagRsp() {
        this.iRet = 0;
        this.iMsg = "";
        this.stockTag = null;
        this.updateTime = "";
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        this.iRet = input.readInt(this.iRet, 0, true);
        this.iMsg = input.readString(1, false);
        // Unlike the General struct in StockGeneral, this nested struct is read with the required
        // flag set to false.
        this.stockTag = (StockTag) input.readStruct(cache_stockTag, 2, false);
        this.updateTime = input.readString(3, false);
        this._jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(this._jce_double_precision_);
        output.writeInt(this.iRet, 0);
        if (this.iMsg != null) {
            output.writeString(this.iMsg, 1);
        }

        if (this.stockTag != null) {
            output.writeStruct(this.stockTag, 2);
        }

        if (this.updateTime != null) {
            output.writeString(this.updateTime, 3);
        }

        output.endWrite();
    }

    /**
     * Stores the arguments as given. A null iMsg, stockTag or updateTime makes writeTo omit that
     * tag.
     */
    public StockTagRsp(int iRet, String iMsg, StockTag stockTag, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.stockTag = stockTag;
        this.updateTime = updateTime;
    }
}
