/*
 * Request struct for the getColumns call, pairing caller details in a BasicInfo with an int type.
 * It is written at tags 0 and 1 and read back at the same tags.
 */
package com.velrodor.taf.protocol.MSG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetColumnsReq extends JceStruct {
    static BasicInfo cache_basicInfo = new BasicInfo();
    public BasicInfo basicInfo;
    public int type;

    public GetColumnsReq() {
        // With no BasicInfo, a default request writes only the type, which defaults to 1.
        this.basicInfo = null;
        this.type = 1;
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // cache_basicInfo is only the static template that tells readStruct to decode a BasicInfo.
        this.basicInfo = (BasicInfo) jceInputStream.readStruct(cache_basicInfo, 0, false);
        this.type = jceInputStream.readInt(this.type, 1, false);
        _jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        if (this.basicInfo != null) {
            jceOutputStream.writeStruct(this.basicInfo, 0);
        }
        // The type is always written because an int cannot be null.
        jceOutputStream.writeInt(this.type, 1);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    public GetColumnsReq(BasicInfo basicInfo, int type) {
        this.basicInfo = basicInfo;
        this.type = type;
    }
}
