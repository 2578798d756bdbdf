/*
 * HldTot holds an end date, a total holder count and an average share value at JCE tags 0 to 2,
 * and all three are read as optional.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HldTot extends JceStruct {

    public String endDate;    //日期
    public int totHldNum;
    public double avgShare;    //户均持股数

    public HldTot() {
        endDate = "";
        totHldNum = 0;
        // Numeric fields start at 0, and readFrom passes their current values as defaults, so
        // missing tags leave 0 in a fresh instance.
        avgShare = 0;
    }

    public HldTot(String endDate, int totHldNum, double avgShare) {
        this.endDate = endDate;
        this.totHldNum = totHldNum;
        this.avgShare = avgShare;
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.endDate = _is.readString(0, false);
        this.totHldNum = _is.readInt(this.totHldNum, 1, false);
        this.avgShare = _is.readDouble(this.avgShare, 2, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(_jce_double_precision_);
        // Only endDate can be null, so it alone is guarded, and the two numbers are always
        // written.
        if (null != this.endDate) {
            _os.writeString(this.endDate, 0);
        }
        _os.writeInt(this.totHldNum, 1);
        _os.writeDouble(this.avgShare, 2);
        _os.endWrite();
    }
}
