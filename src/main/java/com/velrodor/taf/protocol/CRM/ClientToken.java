/*
 * Holds a token check: the token string at tag 0 and a client-type int at tag 1, both read with
 * true as the last argument, then an optional ClientInfo at tag 2 and a user name at tag 3. The
 * token is written without a null check, while the ClientInfo and user name are written only when
 * non-null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 *  账号验证Token
 */
public final class ClientToken extends JceStruct {

    public String sToken;
    public int stClientType;
    public ClientInfo stClient;
    public String sUserName;

    static int cache_stClientType;
    /**
     * Prototype ClientInfo given to readStruct for tag 2.
     */
    static ClientInfo cache_stClient;
    static {
        cache_stClient = new ClientInfo();
    }

    public ClientToken() {
        sToken = "";
        stClientType = 0;
        // stClient starts null, so a default token writes no tag 2, while sToken starts empty, so
        // tag 0 is still written.
        stClient = null;
        sUserName = "";
    }

    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        sToken = input.readString(0, true);
        stClientType = input.readInt(stClientType, 1, true);
        stClient = (ClientInfo) input.readStruct(cache_stClient, 2, false);
        sUserName = input.readString(3, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput out) {
        out.setDoublePrecision(_jce_double_precision_);
        out.writeString(sToken, 0);
        out.writeInt(stClientType, 1);
        if (stClient != null) {
            out.writeStruct(stClient, 2);
        }
        if (sUserName != null) {
            out.writeString(sUserName, 3);
        }
        out.endWrite();
    }

    public ClientToken(String sToken, int stClientType, ClientInfo stClient, String sUserName) {
        this.sToken = sToken;
        this.stClientType = stClientType;
        this.stClient = stClient;
        this.sUserName = sUserName;
    }

}
