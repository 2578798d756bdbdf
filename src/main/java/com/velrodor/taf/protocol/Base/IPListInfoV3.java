/*
 * Same layout as IPListInfo, except that tag 0 holds AddrInfo structs instead of plain strings, so
 * each entry can carry a name and a monitor path. LoginRsp carries an array of these at tag 4.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class IPListInfoV3 extends JceStruct {
    /**
     * This template holds one new AddrInfo rather than a string, and that element type is what
     * sets this form apart from IPListInfo.
     */
    static AddrInfo[] cache_vIPList = new AddrInfo[]{new AddrInfo()};
    static String[] cache_vServantList = new String[]{""};

    public AddrInfo[] vIPList = null;
    public int eIpType = 0;
    public String[] vServantList = null;

    public IPListInfoV3() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Uses readArray rather than readStringArray because the elements are structs.
        vIPList = is.readArray(cache_vIPList, 0, false);
        eIpType = is.readInt(eIpType, 1, false);
        vServantList = is.readStringArray(cache_vServantList, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vIPList != null) {
            os.writeArray(vIPList, 0);
        }
        os.writeInt(eIpType, 1);
        if (vServantList != null) {
            os.writeArray(vServantList, 2);
        }
        os.endWrite();
    }
}
