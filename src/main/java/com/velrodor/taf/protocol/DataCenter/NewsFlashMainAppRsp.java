package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsFlashMainAppRsp extends JceStruct {
    static NewsFlashMainApp[] cache_vList = new NewsFlashMainApp[]{new NewsFlashMainApp()};

    public int iRet = 0;
    public String sMsg = "";
    public NewsFlashMainApp[] vList = null;

    public NewsFlashMainAppRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iRet = is.readInt(iRet, 0, false);
        sMsg = is.readString(1, false);
        vList = is.readArray(cache_vList, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iRet, 0);
        if (sMsg != null) {
            os.writeString(sMsg, 1);
        }
        if (vList != null) {
            os.writeArray(vList, 2);
        }
        os.endWrite();
    }
}
