/*
 * Carries a request to bind a mobile number: a token, client details, the number, a code and a
 * code ID, each at its own tag from 0 to 4. Every field is read with false as the last argument
 * and written only when non-null. Any of them can therefore be left null and is simply skipped on
 * output.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class BindMobileReq extends JceStruct {

    public String sToken;
    public Client stClientInfo;
    public String sMobile;
    public String sCode;
    public String sCodeID;

    /**
     * Shared Client prototype handed to readStruct for tag 1.
     */
    static Client cache_stClientInfo;
    static {
        cache_stClientInfo = new Client();
    }

    public BindMobileReq() {
        sToken = "";
        // The nested struct starts null while the strings start empty, so a default-constructed
        // request writes no tag 1.
        stClientInfo = null;
        sMobile = "";
        sCode = "";
        sCodeID = "";
    }

    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        sToken = input.readString(0, false);
        stClientInfo = (Client) input.readStruct(cache_stClientInfo, 1, false);
        sMobile = input.readString(2, false);
        sCode = input.readString(3, false);
        sCodeID = input.readString(4, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput out) {
        out.setDoublePrecision(_jce_double_precision_);
        if (sToken != null) {
            out.writeString(sToken, 0);
        }
        if (stClientInfo != null) {
            out.writeStruct(stClientInfo, 1);
        }
        if (sMobile != null) {
            out.writeString(sMobile, 2);
        }
        if (sCode != null) {
            out.writeString(sCode, 3);
        }
        if (sCodeID != null) {
            out.writeString(sCodeID, 4);
        }
        out.endWrite();
    }

    public BindMobileReq(String sToken, Client stClientInfo, String sMobile, String sCode, String sCodeID) {
        this.sToken = sToken;
        this.stClientInfo = stClientInfo;
        this.sMobile = sMobile;
        this.sCode = sCode;
        this.sCodeID = sCodeID;
    }

}
