/*
 * Request body for reportEventStream in AppStatAgent: the device GUID bytes, XUA, a uid and an
 * array of Session structs, each holding its own events, under tags 0 to 3.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class EventStreamReq extends JceStruct {
    static byte[] cache_vGuid = new byte[]{0};
    /**
     * One Session instance is the template passed to readArray for tag 3; being static, the same
     * object serves every read.
     */
    static Session[] cache_vtLists = new Session[]{new Session()};

    public byte[] vGuid = null;
    public String sXua = "";
    public String uid = "";
    public Session[] vtLists = null;

    public EventStreamReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vGuid = is.readBytes(cache_vGuid, 0, false);
        sXua = is.readString(1, false);
        uid = is.readString(2, false);
        vtLists = is.readArray(cache_vtLists, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vGuid != null) {
            os.writeBytes(vGuid, 0);
        }
        if (sXua != null) {
            os.writeString(sXua, 1);
        }
        if (uid != null) {
            os.writeString(uid, 2);
        }
        if (vtLists != null) {
            // Each Session element carries its events, so the whole stream goes under this one
            // tag; a null list leaves the tag out entirely.
            os.writeArray(vtLists, 3);
        }
        os.endWrite();
    }
}
