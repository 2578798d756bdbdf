/*
 * Wraps one map from string keys to string arrays, stored at tag 0 and written only when non-null,
 * with the precision flag carried as in the sibling structs.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HighQAHashMapVal extends JceStruct {

    /**
     * Prototype map whose single entry carries the key type and the array value type for readMap.
     */
    static Map<String, String[]> cache_highQas;

    static {
        cache_highQas = new HashMap<String, String[]>();
        cache_highQas.put("", new String[]{""});
    }


    public Map<String, String[]> highQas = null;

    public HighQAHashMapVal() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();

        // readMap returns a raw Map, so this cast is unchecked against the generic parameters; a
        // missing tag 0 is allowed.
        this.highQas = (Map) _is.readMap(cache_highQas, 0, false);


        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);

        if (this.highQas != null) {
            _os.writeMap(this.highQas, 0);
        }

        _os.endWrite();
    }


    public HighQAHashMapVal(Map<String, String[]> highQas) {
        this.highQas = highQas;
    }


}
