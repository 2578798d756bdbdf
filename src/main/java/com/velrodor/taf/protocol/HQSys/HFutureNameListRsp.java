/*
 * Response record holding an optional nested map at tag 0, keyed by short, whose values are maps
 * from short to string.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HFutureNameListRsp extends JceStruct {
    static Map<Short,Map<Short,String>> cache_mListName = new HashMap<>();

    static {
        // The static block fills the prototype with one sample entry at each level, giving readMap
        // the key and value types of both the outer and inner maps.
        Map<Short,String> inner_mListName = new HashMap<>();
        inner_mListName.put((short) 0, "");
        cache_mListName.put((short) 0, inner_mListName);
    }

    public Map<Short,Map<Short,String>> mListName = null;

    public HFutureNameListRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        mListName = is.readMap(cache_mListName, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (mListName != null) {
            os.writeMap(mListName, 0);
        }
        os.endWrite();
    }
}
