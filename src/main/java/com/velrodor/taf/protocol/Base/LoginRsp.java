/*
 * Answer body of the login call: the GUID and token bytes the login gives, an IP string and the
 * server address lists in two forms. The plain string lists come under tag 3 and the
 * AddrInfo-based lists under tag 4.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LoginRsp extends JceStruct {
    static byte[] cache_vGUID = new byte[]{0};
    static byte[] cache_vToken = new byte[]{0};
    /**
     * Templates for the two array tags; each holds one fresh element of its type and all instances
     * share it.
     */
    static IPListInfo[] cache_vInfoList = new IPListInfo[]{new IPListInfo()};
    static IPListInfoV3[] cache_vInfoListV3 = new IPListInfoV3[]{new IPListInfoV3()};

    public byte[] vGUID = null;
    public String sIP = "";
    public byte[] vToken = null;
    /**
     * Both lists start null and writeTo skips them while they are null, so code reading them
     * checks for null first.
     */
    public IPListInfo[] vInfoList = null;
    public IPListInfoV3[] vInfoListV3 = null;

    public LoginRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vGUID = is.readBytes(cache_vGUID, 0, false);
        sIP = is.readString(1, false);
        vToken = is.readBytes(cache_vToken, 2, false);
        // Tags 3 and 4 are read independently, so an answer can fill one form, both or neither.
        vInfoList = is.readArray(cache_vInfoList, 3, false);
        vInfoListV3 = is.readArray(cache_vInfoListV3, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vGUID != null) {
            os.writeBytes(vGUID, 0);
        }
        if (sIP != null) {
            os.writeString(sIP, 1);
        }
        if (vToken != null) {
            os.writeBytes(vToken, 2);
        }
        if (vInfoList != null) {
            os.writeArray(vInfoList, 3);
        }
        if (vInfoListV3 != null) {
            os.writeArray(vInfoListV3, 4);
        }
        os.endWrite();
    }
}
