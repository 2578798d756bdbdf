/*
 * Carries one date string at tag 0 and one hot-index double at tag 1, and both are read as
 * optional.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class StockHot extends JceStruct {
    public String countDate;
    public double hotIndex;

    public StockHot() {
        this.countDate = "";
        this.hotIndex = 0.0D;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        this.countDate = input.readString(0, false);
        // hotIndex is passed its own current value as the first argument, the same pattern every
        // int and double read in these types follows.
        this.hotIndex = input.readDouble(this.hotIndex, 1, false);
        this._jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(this._jce_double_precision_);
        // A null countDate is left out of the output. hotIndex is a primitive and is always
        // written.
        if (this.countDate != null) {
            output.writeString(this.countDate, 0);
        }

        output.writeDouble(this.hotIndex, 1);
        output.endWrite();
    }

    public StockHot(String countDate, double hotIndex) {
        this.countDate = countDate;
        this.hotIndex = hotIndex;
    }
}
