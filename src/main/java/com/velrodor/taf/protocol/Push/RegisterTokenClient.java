/*
 * Builds a call to the registerToken method of a servant named by the caller. An anonymous HqTask
 * turns the response map into a RegisterTokenResult holding the code and a decoded
 * RegisterTokenRsp. The client keeps only the context and servant name, and each call to
 * newRegisterTokenTask makes a fresh task.
 */
package com.velrodor.taf.protocol.Push;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HqTask;
import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the push registration servant.
 */
public final class RegisterTokenClient {
    private final Context context;
    private final String servant;

    public RegisterTokenClient(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    public Call2<RegisterTokenClient.RegisterTokenResult> newRegisterTokenTask(RegisterTokenReq req) {
        return new HqTask<RegisterTokenClient.RegisterTokenResult>(context, servant, "registerToken", req) {
            @Override
            public RegisterTokenClient.RegisterTokenResult readResponse(WupDataMap map) {
                // A new RegisterTokenRsp is passed to body on each response, so results never
                // share a response object.
                return new RegisterTokenClient.RegisterTokenResult(code(map), body(map, new RegisterTokenRsp()));
            }
        };
    }

    /**
     * Pairs the call's code with its response; both fields are final and set once in the
     * constructor.
     */
    public static final class RegisterTokenResult {
        public final int resultCode;
        public final RegisterTokenRsp response;

        public RegisterTokenResult(int resultCode, RegisterTokenRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }
}
