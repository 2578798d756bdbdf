/*
 * Maps a four-field request to JCE tags 0 to 3. iType and iFlag are ints and are always written;
 * sXua and sUpId are strings and are written only when non-null. readFrom treats all four tags as
 * optional and reads them in tag order.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class getAppIconMoreReq extends JceStruct {

    public int iType = 0;

    public String sXua = "";

    public String sUpId = "";

    public int iFlag = 0;

    public getAppIconMoreReq() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.start();
        // Each tag is read with required set to false. Each int read passes the field's current
        // value as its first argument.
        this.iType = _is.readInt(this.iType, 0, false);
        this.sXua = _is.readString(1, false);
        this.sUpId = _is.readString(2, false);
        this.iFlag = _is.readInt(this.iFlag, 3, false);
        // The flag is copied from the input, and writeTo hands it back to the output, so a struct
        // that is read and then re-written keeps the input's setting.
        _jce_double_precision_ = _is.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.writeInt(this.iType, 0);
        // Null strings are skipped. For example, new getAppIconMoreReq(1, null, "a", 0) writes
        // tags 0, 2 and 3 only.
        if (null != this.sXua) {
            _os.writeString(this.sXua, 1);
        }
        if (null != this.sUpId) {
            _os.writeString(this.sUpId, 2);
        }
        _os.writeInt(this.iFlag, 3);
        _os.end();
    }

    /**
     * Stores the arguments as given, including null strings, which writeTo then leaves out.
     */
    public getAppIconMoreReq(int iType, String sXua, String sUpId, int iFlag) {
        this.iType = iType;
        this.sXua = sXua;
        this.sUpId = sUpId;
        this.iFlag = iFlag;
    }
}
