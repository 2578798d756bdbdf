/*
 * Request body for uploadFile: four strings named business id, bucket, original file name and
 * path, followed by the file content bytes, under tags 0 to 4.
 */
package com.velrodor.taf.protocol.COMM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UploadFileReq extends JceStruct {
    /**
     * Static template passed to readBytes for tag 4, shared by all instances.
     */
    static byte[] cache_vContent = new byte[]{0};

    public String sBusId = "";
    public String sBucket = "";
    public String sOrgFileName = "";
    public String sPath = "";
    /**
     * The whole file goes into this one byte array, so the struct holds the full content in memory
     * while it is built and written.
     */
    public byte[] vContent = null;

    public UploadFileReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sBusId = is.readString(0, false);
        sBucket = is.readString(1, false);
        sOrgFileName = is.readString(2, false);
        sPath = is.readString(3, false);
        vContent = is.readBytes(cache_vContent, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // The strings default to empty and are written unless set to null. The content is left out
        // while null, so a request without it sends only the names.
        if (sBusId != null) {
            os.writeString(sBusId, 0);
        }
        if (sBucket != null) {
            os.writeString(sBucket, 1);
        }
        if (sOrgFileName != null) {
            os.writeString(sOrgFileName, 2);
        }
        if (sPath != null) {
            os.writeString(sPath, 3);
        }
        if (vContent != null) {
            os.writeBytes(vContent, 4);
        }
        os.endWrite();
    }
}
