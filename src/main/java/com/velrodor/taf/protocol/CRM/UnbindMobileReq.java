/*
 * Request holding a token, a nested Client, a code and a code id under tags 0 to 3. Every tag is
 * optional on read, and null fields are left out on write.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UnbindMobileReq extends JceStruct {

    public String sToken;

    public Client stClientInfo;

    public String sCode;

    public String sCodeID;

    public UnbindMobileReq() {
        this.sToken = "";
        this.stClientInfo = null;
        this.sCode = "";
        this.sCodeID = "";
    }

    @Override
    public void display(StringBuilder display, int indent) {

    }

    @Override
    public void readFrom(JceInput JceIs) {
        JceIs.beginRead();
        this.sToken = JceIs.readString(0, false);
        // Tag 1 is decoded through readStruct with the static cache_stClientInfo template and cast
        // to Client.
        this.stClientInfo = (Client) JceIs.readStruct(cache_stClientInfo, 1, false);
        this.sCode = JceIs.readString(2, false);
        this.sCodeID = JceIs.readString(3, false);
        _jce_double_precision_ = JceIs.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput JceOs) {
        JceOs.setDoublePrecision(_jce_double_precision_);
        if (this.sToken != null) {
            JceOs.writeString(this.sToken, 0);
        }
        // stClientInfo defaults to null, so tag 1 is written only after a caller sets it.
        if (this.stClientInfo != null) {
            JceOs.writeStruct(this.stClientInfo, 1);
        }
        if (this.sCode != null) {
            JceOs.writeString(this.sCode, 2);
        }
        if (this.sCodeID != null) {
            JceOs.writeString(this.sCodeID, 3);
        }
        JceOs.endWrite();
    }

    public UnbindMobileReq(String sToken, Client stClientInfo, String sCode, String sCodeID) {
        this.sToken = sToken;
        this.stClientInfo = stClientInfo;
        this.sCode = sCode;
        this.sCodeID = sCodeID;
    }

    /**
     * Created once per class and shared by all instances as the readStruct template.
     */
    static Client cache_stClientInfo = new Client();
}
