/*
 * Response with an int at tag 0 and a message at tag 1, followed by three maps at tags 2 to 4. The
 * first map has string keys and RelThemeInfo array values. The other two map string keys to a
 * single PlateInfo each.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetThemeListByStockRsp extends JceStruct {
    /**
     * Static template maps for readMap, shared by all instances. Each gets one entry under an
     * empty key in the static block, whose value shows the element type readMap is given for that
     * tag.
     */
    static Map<String,RelThemeInfo[]> cache_mData = new HashMap<>();
    static Map<String,PlateInfo> cache_mAreaPlate = new HashMap<>();
    static Map<String,PlateInfo> cache_mIndustryPlate = new HashMap<>();

    static {
        cache_mData.put("", new RelThemeInfo[]{new RelThemeInfo()});
        cache_mAreaPlate.put("", new PlateInfo());
        cache_mIndustryPlate.put("", new PlateInfo());
    }

    public int iRet = 0;
    public String sMsg = "";
    public Map<String,RelThemeInfo[]> mData = null;
    public Map<String,PlateInfo> mAreaPlate = null;
    public Map<String,PlateInfo> mIndustryPlate = null;

    public GetThemeListByStockRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iRet = is.readInt(iRet, 0, false);
        sMsg = is.readString(1, false);
        // The three maps are read in ascending tag order, matching the order in writeTo.
        mData = is.readMap(cache_mData, 2, false);
        mAreaPlate = is.readMap(cache_mAreaPlate, 3, false);
        mIndustryPlate = is.readMap(cache_mIndustryPlate, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iRet, 0);
        if (sMsg != null) {
            os.writeString(sMsg, 1);
        }
        // Each map is written only when non-null. Setting only mData, for example, yields tags 0,
        // 1 and 2.
        if (mData != null) {
            os.writeMap(mData, 2);
        }
        if (mAreaPlate != null) {
            os.writeMap(mAreaPlate, 3);
        }
        if (mIndustryPlate != null) {
            os.writeMap(mIndustryPlate, 4);
        }
        os.endWrite();
    }
}
