/*
 * Request to change one remark: it carries an access token, the remark id, the new remark text and
 * two client strings, xua and guid, as tags 0 to 4. Tags 0 to 2 are written with no null guard and
 * read with the required flag. Tags 3 and 4 are written only when non-null and read as optional.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ModifyRemarkReq extends JceStruct {
    public String accessToken;
    public String remarkid;
    public String remarkInfo;
    public String xua;
    public String guid;

    public ModifyRemarkReq() {
        this.accessToken = "";
        this.remarkid = "";
        this.remarkInfo = "";
        this.xua = "";
        this.guid = "";
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.startWrite(this._jce_double_precision_);
        jceOutputStream.writeString(this.accessToken, 0);
        jceOutputStream.writeString(this.remarkid, 1);
        jceOutputStream.writeString(this.remarkInfo, 2);
        if (this.xua != null) {
            jceOutputStream.writeString(this.xua, 3);
        }
        if (this.guid != null) {
            jceOutputStream.writeString(this.guid, 4);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.startRead();
        // Reads follow ascending tag numbers, the same order writeTo emits them; a new field needs
        // the next free tag, 5, on both sides.
        this.accessToken = jceInputStream.readString(0, true);
        this.remarkid = jceInputStream.readString(1, true);
        this.remarkInfo = jceInputStream.readString(2, true);
        this.xua = jceInputStream.readString(3, false);
        this.guid = jceInputStream.readString(4, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    /**
     * Arguments overwrite the empty-string defaults one for one, including null; a null xua or
     * guid drops tag 3 or 4 from the encoded form.
     */
    public ModifyRemarkReq(final String accessToken, final String remarkid, final String remarkInfo, final String xua, final String guid) {
        this.accessToken = "";
        this.remarkid = "";
        this.remarkInfo = "";
        this.xua = "";
        this.guid = "";
        this.accessToken = accessToken;
        this.remarkid = remarkid;
        this.remarkInfo = remarkInfo;
        this.xua = xua;
        this.guid = guid;
    }
}
