/*
 * Pairs an optional PlateInfo with an optional array of StockInfo entries and converts them to and
 * from the JCE tagged format under tags 0 and 1. Both are nested, so each carries its own inner
 * tags.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TopThemeInfo extends JceStruct {
    /**
     * Shared template telling readStruct to decode tag 0 as a PlateInfo.
     */
    static PlateInfo cache_stData = new PlateInfo();
    /**
     * Its single element gives readArray the element type StockInfo for tag 1.
     */
    static StockInfo[] cache_vStockList = new StockInfo[]{new StockInfo()};

    public PlateInfo stData = null;
    public StockInfo[] vStockList = null;

    public TopThemeInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stData = (PlateInfo) is.readStruct(cache_stData, 0, false);
        vStockList = is.readArray(cache_vStockList, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stData != null) {
            os.writeStruct(stData, 0);
        }
        // Either part may be null and is then left out, so an object with both null writes no tags
        // at all.
        if (vStockList != null) {
            os.writeArray(vStockList, 1);
        }
        os.endWrite();
    }
}
