/*
 * Pairs two HPriceVolInfo structs, support at tag 0 and obstruction at tag 1, each optional on
 * read and omitted on write when null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPriceSum extends JceStruct {
    /**
     * Separate static templates for the two nested structs, used only to type readStruct.
     */
    static HPriceVolInfo cache_support = new HPriceVolInfo();
    static HPriceVolInfo cache_obstruction = new HPriceVolInfo();

    public HPriceVolInfo support = null;
    public HPriceVolInfo obstruction = null;

    public HPriceSum() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The casts narrow readStruct's general result to HPriceVolInfo for each field.
        support = (HPriceVolInfo) is.readStruct(cache_support, 0, false);
        obstruction = (HPriceVolInfo) is.readStruct(cache_obstruction, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Either struct can be absent, so the output may hold tag 0, tag 1, both or neither.
        if (support != null) {
            os.writeStruct(support, 0);
        }
        if (obstruction != null) {
            os.writeStruct(obstruction, 1);
        }
        os.endWrite();
    }
}
