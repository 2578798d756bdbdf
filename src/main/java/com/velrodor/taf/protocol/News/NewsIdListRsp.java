/*
 * The answer to a news id list call: a return code, a version string, the id strings and the
 * related stocks, at tags 0 to 3.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.protocol.NewsRecom.StockInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsIdListRsp extends JceStruct {
    static String[] cache_vList = new String[]{""};
    /**
     * StockInfo here is the NewsRecom type from the import, not the IndicatorSys class of the same
     * name, so the two cannot be swapped in vStockList.
     */
    static StockInfo[] cache_vStockList = new StockInfo[]{new StockInfo()};

    /**
     * A return code inside the body, separate from the one that NewsClient.NewsIdListResult gets
     * from the answer map.
     */
    public int ret = 0;
    public String version = "";
    public String[] vList = null;
    public StockInfo[] vStockList = null;

    public NewsIdListRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        ret = is.readInt(ret, 0, false);
        version = is.readString(1, false);
        vList = is.readStringArray(cache_vList, 2, false);
        vStockList = is.readArray(cache_vStockList, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(ret, 0);
        if (version != null) {
            os.writeString(version, 1);
        }
        if (vList != null) {
            os.writeArray(vList, 2);
        }
        if (vStockList != null) {
            os.writeArray(vStockList, 3);
        }
        os.endWrite();
    }
}
