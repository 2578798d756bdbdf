/*
 * Holds a reply of an int iRet, a string iMsg, a single nested MainTrendFac struct and a string
 * updateTime at tags 0 to 3. Where the list replies write an array at tag 2, this one writes one
 * struct there, decoded with the static cache_mainTrendFac instance as its template.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MainTrendFacRsp extends JceStruct {
    public int iRet = 0;
    public String iMsg = "";
    public MainTrendFac mainTrendFac = null;
    public String updateTime = "";

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        jceOutputStream.writeInt(iRet, 0);
        if (null != iMsg) {
            jceOutputStream.writeString(iMsg, 1);
        }
        if (null != mainTrendFac) {
            jceOutputStream.writeStruct(mainTrendFac, 2);
        }
        if (null != updateTime) {
            jceOutputStream.writeString(updateTime, 3);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // Tag 0 is read as required; tags 1 to 3 are optional and are skipped by writeTo when
        // their fields are null.
        this.iRet = jceInputStream.readInt(this.iRet, 0, true);
        this.iMsg = jceInputStream.readString(1, false);
        // The cast narrows readStruct's result; it holds because the template is a MainTrendFac.
        this.mainTrendFac = (MainTrendFac) jceInputStream.readStruct(cache_mainTrendFac, 2, false);
        this.updateTime = jceInputStream.readString(3, false);
        _jce_double_precision_ = jceInputStream.endRead();
    }

    static MainTrendFac cache_mainTrendFac = new MainTrendFac();


    public MainTrendFacRsp() {
    }

    public MainTrendFacRsp(int iRet, String iMsg, MainTrendFac mainTrendFac, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.mainTrendFac = mainTrendFac;
        this.updateTime = updateTime;
    }

}
