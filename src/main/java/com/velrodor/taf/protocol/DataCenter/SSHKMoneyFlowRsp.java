/*
 * Holds a reply with a status code, a message and an array of SSHKMoneyFlow entries, and converts
 * it to and from the JCE tagged format. Tags 0 to 2 are read and written in the same order, each
 * array element being written as its own nested struct.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKMoneyFlowRsp extends JceStruct {
    /**
     * Shared by all instances; its one element gives readArray the element type SSHKMoneyFlow for
     * tag 2.
     */
    static SSHKMoneyFlow[] cache_vSSHKMoneyFlow = new SSHKMoneyFlow[]{new SSHKMoneyFlow()};

    public int iRet = 0;
    public String sMsg = "";
    public SSHKMoneyFlow[] vSSHKMoneyFlow = null;

    public SSHKMoneyFlowRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iRet = is.readInt(iRet, 0, false);
        sMsg = is.readString(1, false);
        vSSHKMoneyFlow = is.readArray(cache_vSSHKMoneyFlow, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iRet, 0);
        if (sMsg != null) {
            os.writeString(sMsg, 1);
        }
        // When the array is null, only tags 0 and 1 reach the output.
        if (vSSHKMoneyFlow != null) {
            os.writeArray(vSSHKMoneyFlow, 2);
        }
        os.endWrite();
    }
}
