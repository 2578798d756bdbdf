/*
 * Wraps a login request: a CommonLogin at tag 0 and a client-type int at tag 1, both read with
 * true as the last argument, plus an optional ClientInfo at tag 2. writeTo passes stLogin to
 * writeStruct without a null check and writes stClient only when it is non-null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 普通登录请求结构
 */
public final class CommonLoginReq extends JceStruct {

    public CommonLogin stLogin;
    public int stClientType;
    public ClientInfo stClient;

    /**
     * Prototype structs given to readStruct for tags 0 and 2.
     */
    static CommonLogin cache_stLogin;
    static int cache_stClientType;
    static ClientInfo cache_stClient;
    static {
        cache_stLogin = new CommonLogin();
        cache_stClient = new ClientInfo();
    }

    public CommonLoginReq() {
        // stLogin starts null, so it must be assigned before writeTo runs.
        stLogin = null;
        stClientType = 0;
        stClient = null;
    }

    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        stLogin = (CommonLogin) input.readStruct(cache_stLogin, 0, true);
        stClientType = input.readInt(stClientType, 1, true);
        stClient = (ClientInfo) input.readStruct(cache_stClient, 2, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput out) {
        out.setDoublePrecision(_jce_double_precision_);
        out.writeStruct(stLogin, 0);
        out.writeInt(stClientType, 1);
        if (stClient != null) {
            out.writeStruct(stClient, 2);
        }
        out.endWrite();
    }

    public CommonLoginReq(CommonLogin stLogin, int stClientType, ClientInfo stClient) {
        this.stLogin = stLogin;
        this.stClientType = stClientType;
        this.stClient = stClient;
    }
}
