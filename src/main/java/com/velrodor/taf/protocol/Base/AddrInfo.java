/*
 * JCE struct for one named address group: a list of address strings plus a name and a monitor
 * path, under tags 0 to 2. IPListInfoV3 carries an array of these at tag 0.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class AddrInfo extends JceStruct {
    /**
     * Template passed to readStringArray for tag 0; it is static and shared by every instance, so
     * it must stay unchanged.
     */
    static String[] cache_addrList = new String[]{""};

    /**
     * Starts null, so writeTo omits tag 0 until a list is set; the two strings start empty and are
     * written.
     */
    public String[] addrList = null;
    public String name = "";
    public String monitorPath = "";

    public AddrInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        addrList = is.readStringArray(cache_addrList, 0, false);
        name = is.readString(1, false);
        monitorPath = is.readString(2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (addrList != null) {
            os.writeArray(addrList, 0);
        }
        if (name != null) {
            os.writeString(name, 1);
        }
        if (monitorPath != null) {
            os.writeString(monitorPath, 2);
        }
        os.endWrite();
    }
}
