/*
 * Carries a date string at tag 0 and three doubles named sprdDevi, mprdDevi and lprdDevi at tags 1
 * to 3. All four are read with the required flag set to false.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class TrendChart extends JceStruct {
    public String trdDate;
    public double sprdDevi;
    public double mprdDevi;
    public double lprdDevi;

    public TrendChart() {
        this.trdDate = "";
        this.sprdDevi = 0.0D;
        this.mprdDevi = 0.0D;
        this.lprdDevi = 0.0D;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        // trdDate is optional here, whereas StockTag reads its own trdDate as required.
        this.trdDate = input.readString(0, false);
        this.sprdDevi = input.readDouble(this.sprdDevi, 1, false);
        this.mprdDevi = input.readDouble(this.mprdDevi, 2, false);
        this.lprdDevi = input.readDouble(this.lprdDevi, 3, false);
        this._jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(this._jce_double_precision_);
        // A null trdDate leaves tag 0 out entirely. The three doubles follow unconditionally, so a
        // struct built with a null date still writes tags 1 to 3.
        if (this.trdDate != null) {
            output.writeString(this.trdDate, 0);
        }

        output.writeDouble(this.sprdDevi, 1);
        output.writeDouble(this.mprdDevi, 2);
        output.writeDouble(this.lprdDevi, 3);
        output.endWrite();
    }

    /**
     * Stores the arguments as given, and the date may be null.
     */
    public TrendChart(String trdDate, double sprdDevi, double mprdDevi, double lprdDevi) {
        this.trdDate = trdDate;
        this.sprdDevi = sprdDevi;
        this.mprdDevi = mprdDevi;
        this.lprdDevi = lprdDevi;
    }
}
