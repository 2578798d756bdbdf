/*
 * Request to switch a mobile number by password: token, nested Client, encrypted password, new
 * number, new code and new code id under tags 0 to 5. Read and write use identical tags, every
 * field is optional on read, and a null field is left out of the output.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UpdateMobileByPassReq extends JceStruct {

    public String sToken;

    public Client stClientInfo;

    public String sEnPassWord;

    public String sNewMobile;

    public String sNewCode;

    public String sNewCodeID;

    /**
     * Strings default to empty and the client to null, so a default instance sends every tag
     * except 1.
     */
    public UpdateMobileByPassReq() {
        this.sToken = "";
        this.stClientInfo = null;
        this.sEnPassWord = "";
        this.sNewMobile = "";
        this.sNewCode = "";
        this.sNewCodeID = "";
    }

    @Override
    public void display(StringBuilder display, int indent) {

    }

    @Override
    public void readFrom(JceInput JceIs) {
        JceIs.beginRead();
        this.sToken = JceIs.readString(0, false);
        // Tag 1 is decoded with the static cache_stClientInfo as its template and cast to Client.
        this.stClientInfo = (Client) JceIs.readStruct(cache_stClientInfo, 1, false);
        this.sEnPassWord = JceIs.readString(2, false);
        this.sNewMobile = JceIs.readString(3, false);
        this.sNewCode = JceIs.readString(4, false);
        this.sNewCodeID = JceIs.readString(5, false);
        _jce_double_precision_ = JceIs.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput JceOs) {
        // The precision saved by readFrom is restored before any field is written.
        JceOs.setDoublePrecision(_jce_double_precision_);
        if (this.sToken != null) {
            JceOs.writeString(this.sToken, 0);
        }
        if (this.stClientInfo != null) {
            JceOs.writeStruct(this.stClientInfo, 1);
        }
        if (this.sEnPassWord != null) {
            JceOs.writeString(this.sEnPassWord, 2);
        }
        if (this.sNewMobile != null) {
            JceOs.writeString(this.sNewMobile, 3);
        }
        if (this.sNewCode != null) {
            JceOs.writeString(this.sNewCode, 4);
        }
        if (this.sNewCodeID != null) {
            JceOs.writeString(this.sNewCodeID, 5);
        }
        JceOs.endWrite();
    }

    /**
     * Fields are stored as passed, and any null argument becomes a missing tag; for example,
     * passing null for sNewCodeID omits tag 5.
     */
    public UpdateMobileByPassReq(String sToken, Client stClientInfo, String sEnPassWord, String sNewMobile, String sNewCode, String sNewCodeID) {
        this.sToken = sToken;
        this.stClientInfo = stClientInfo;
        this.sEnPassWord = sEnPassWord;
        this.sNewMobile = sNewMobile;
        this.sNewCode = sNewCode;
        this.sNewCodeID = sNewCodeID;
    }

    /**
     * Shared template instance for readStruct, created once at class load.
     */
    static Client cache_stClientInfo = new Client();
}
