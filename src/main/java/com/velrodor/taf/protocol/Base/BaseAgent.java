/*
 * Wraps the login servant's "login" function as an HqTask built from the stored context and
 * servant name. The answer becomes a LoginResponse that pairs the code with the LoginRsp returned
 * by body.
 */
package com.velrodor.taf.protocol.Base;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HqTask;
import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the login servant: the device login that gives the GUID, token and server addresses.
 */
public final class BaseAgent {
    private final Context context;
    private final String servant;

    public BaseAgent(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    public Call2<BaseAgent.LoginResponse> newLoginRequest(LoginReq req) {
        return new HqTask<BaseAgent.LoginResponse>(context, servant, "login", req) {
            @Override
            public BaseAgent.LoginResponse readResponse(WupDataMap map) {
                // A fresh LoginRsp is passed to body for each answer.
                return new BaseAgent.LoginResponse(code(map), body(map, new LoginRsp()));
            }
        };
    }

    /**
     * rsp holds the GUID, token and address lists defined in LoginRsp; ret is the code read from
     * the answer map.
     */
    public static final class LoginResponse {
        public final int ret;
        public final LoginRsp rsp;

        public LoginResponse(int ret, LoginRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }
}
