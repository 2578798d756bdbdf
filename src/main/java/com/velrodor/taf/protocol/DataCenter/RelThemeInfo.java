/*
 * Wraps a single optional PlateInfo under tag 0 and reads and writes it as a nested JCE struct,
 * passing the double precision from input to output.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RelThemeInfo extends JceStruct {
    /**
     * Shared template telling readStruct to decode tag 0 as a PlateInfo.
     */
    static PlateInfo cache_stData = new PlateInfo();

    public PlateInfo stData = null;

    public RelThemeInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stData = (PlateInfo) is.readStruct(cache_stData, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stData != null) {
            os.writeStruct(stData, 0);
        }
        os.endWrite();
    }
}
